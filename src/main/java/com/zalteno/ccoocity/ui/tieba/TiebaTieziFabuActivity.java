/*
 * Screen for composing and posting a post made of text with smiley spans, up to nine images, an
 * optional tag, chosen daoju items and chosen friends. onCreate builds three PostHandler
 * callbacks. set() then wires the UI, fetches the tag list only when no tag id was passed in, and
 * always fetches the daoju list. openPhoto() opens the image chooser as soon as the screen starts.
 * Results from the chooser, camera, daoju and friend screens arrive in onActivityResult and change
 * the shared lists that creatParamsAdd serializes on submit. Unsent text, minus aiteStr, is saved
 * to the "tiebafabu" preferences under "content" when leaving through the return dialog, restored
 * in initView, and cleared after a successful publish.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDaojuInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PointTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UploadPicTools;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaTieziFabuActivity extends BaseActivity {

	private View mainSV;
	private GridView gridView;
	private EditText edittext;
	private ListView listview;
	private LinearLayout addLayout;
	private LinearLayout bottomLayout;
	private LinearLayout daojuYes;
	private LinearLayout daojuNo;
	private TextView daojuNum;
	/**
	 * The add-photo tile; onActivityResult removes it, inserts photo views, then re-adds it, so it
	 * stays the last child of addLayout and the child count minus one equals the number of photo
	 * views.
	 */
	private View addView;
	private MyProgressDialog dialog;
	private SharedPreferences spf;

	private ImageView backImageview;
	private ImageView publish;
	private TextView titleText;
	private TiebaTieziFabuAdatper adatper;
	private DaojuAdapter daojuAdapter;
	private ShowPhotoChoseDialog showPhotoChoseDialog;
	private TiebaReturnDialog returnDialog;
	  private SmileyParser parser;
	  private ReplyBottomTool replyBottomTool;
	private PublicUtils utils;
	/**
	 * Loaded in onCreate before SmileyParser.init and before initView passes it to
	 * ReplyBottomTool; set to null again in onDestroy.
	 */
	private String[] smileyTexts = null;
	/**
	 * Camera file name built from the current time in yyyyMMddkkmmss form; the capture is written
	 * to shangchuan/<imageName>.jpg on external storage.
	 */
	private String imageName = "";
	/**
	 * handler receives the tag list, addHandler the publish result and daojuHandler the daoju
	 * list.
	 */
	private HttpParamsTool.PostHandler handler, addHandler, daojuHandler;

	private TextView tagTextView;

	String aiteStr = "";
   
	/**
	 * Tags parsed by parserResult and drawn by TiebaTieziFabuAdatper in the grid.
	 */
	private List<TiebaHuatiListInfo> dataTag = new ArrayList<TiebaHuatiListInfo>();
	/**
	 * Every daoju item the server returned; passed whole to TiebaDaojuActivity for picking.
	 */
	private List<TiebaDaojuInfo> dataDaoju = new ArrayList<TiebaDaojuInfo>();
	/**
	 * Daoju items the user picked; shown by DaojuAdapter and sent as comma-joined ids in "vcID".
	 */
	private List<TiebaDaojuInfo> selData = new ArrayList<TiebaDaojuInfo>();
	/**
	 * Friends the user picked; sent in "atname" and rendered into aiteStr.
	 */
	private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();

	/**
	 * Uploaded image entries, comma-joined into the "image" field; the add tile and the chooser's
	 * "number" extra keep the total at nine or fewer.
	 */
	private List<String> imagesList = new ArrayList<String>();
	/**
	 * 0 means no tag. It starts from the "ID" extra, is toggled by tapping the tag grid and is
	 * sent as "gambitID".
	 */
	private int tagId = 0;
	/**
	 * Incremented only on the single-file (result code 200) path; uploadedCount is incremented by
	 * handers for message 1719.
	 */
	private int uploadTotal;
	private int uploadedCount;
	/**
	 * Stays 1 when no extras arrive; when extras exist but lack "TYPE", Bundle.getInt yields 0.
	 */
	private int type = 1;
	private String tagName = "";
	/**
	 * Raw "Count" string from the daoju response, shown as "<count>个可用".
	 */
	private String daojuCount = "";
	
	/**
	 * Counts messages with what 1719 in uploadedCount; every other message is ignored.
	 */
	private Handler handers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1719:
				uploadedCount++;
				if (uploadedCount == uploadTotal) {
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the SmileyParser singleton that onCreate initialised.
		SmileyParser.delInstance();
		 smileyTexts = null;

		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // The smiley names must load first: SmileyParser.init needs them, and initView hands
		  // them to ReplyBottomTool and uses parser to restore the draft.
		  smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
	        SmileyParser.init(this, smileyTexts);
	        parser = SmileyParser.getInstance();
		setContentView(R.layout.tieba_tiezi_fabu_actiivty);
		// Opened before initView, which reads the saved draft from it.
		spf = getSharedPreferences("tiebafabu", Context.MODE_PRIVATE);

		if (getIntent().getExtras() != null) {
			tagId = getIntent().getExtras().getInt("ID");
			type = getIntent().getExtras().getInt("TYPE");
			tagName = getIntent().getExtras().getString("NAME");
		}

		// The handlers are created after initView (they use utils, dialog and replyBottomTool) and
		// before set(), which posts requests with them.
		initView();
		// Tag-list callback: parses the response into dataTag and redraws the grid.
		handler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				parserResult(arg0);
				adatper.notifyDataSetChanged();

			}
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

		};
		// Publish callback. Result code 1000 opens TiebaInformationActivity with ServerInfo.ID,
		// clears the draft and finishes. Any other code shows the server message as a toast and
		// finishes only when that message is the pending-review text.
		addHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);

				int code = utils.getResult2(arg1);
				String str = utils.getResult(arg1);
				if (code == 1000) {
					utils.setMessageShow(arg1, "发布成功");
					try {
						JSONObject json = new JSONObject(arg1);
						int id = json.getJSONObject("ServerInfo").getInt("ID");
						Intent intent = new Intent(activity, TiebaInformationActivity.class );
						intent.putExtra("ID", id);
						startActivity(intent);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs even when reading ServerInfo.ID failed, so a successful publish always
					// clears the saved draft and closes the screen.
					spf.edit().clear().commit();
					finish();
				} else {
					
					  CustomToast.showToast(getApplicationContext(), str);
					  if(str.equals("发布成功，信息需管理员审核后显示！")){
						  finish();
					  }
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				isPublishIng = false;
				replyBottomTool.setsubmitTextViewBg(R.drawable.usermain_drawable_bottom_bg);
			}

		};
		// Daoju-list callback: fills dataDaoju and daojuCount, then daojuSet shows the matching
		// entry layout.
		daojuHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				parserResultDaoju(arg1);
				daojuSet(); 
				
				
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				utils.showConnectFail(arg0);
				
			}
		};

		set();
		openPhoto();
	}

	/**
	 * Reads Extend.reTask[0].id from a response; any missing key or parse error leaves the result
	 * at 0.
	 */
	private int getReturnId(String data ){
		JSONObject json;
		int id = 0;
		try {
			json = new JSONObject(data);
			id = json.getJSONObject("Extend").getJSONArray("reTask")
					.getJSONObject(0).getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}  
		return id;
	}
	@Override
	protected  void onResume() {
		super.onResume();
			// Refreshes the location shown in the bottom tool each time the screen comes to the
			// front.
			replyBottomTool.setLocation();
	}
	private void initView() {
		mainSV = findViewById(R.id.mainSV);
		showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
		returnDialog = new TiebaReturnDialog(activity);
		dialog = new MyProgressDialog(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		tagTextView = (TextView) findViewById(R.id.tag_textview);
		backImageview = (ImageView) findViewById(R.id.btn_back);
		publish = (ImageView) findViewById(R.id.publish);
		// The title-bar publish button stays hidden; posting goes through ReplyBottomTool's submit
		// callback.
		publish.setVisibility(View.GONE);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.tieba_huati_fabu_bottom_layout);
		daojuYes = (LinearLayout) findViewById(R.id.daoju_yes);
		daojuNo = (LinearLayout) findViewById(R.id.daoju_no);
		daojuNum = (TextView) findViewById(R.id.num_textview);

		edittext = (EditText) findViewById(R.id.tieba_huati_fabu_edittext);
		edittext.addTextChangedListener(new TextWatcher() {
			

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			// Keeps the caret at the end after every change, including the full setText done when
			// smileys are inserted.
			edittext.setSelection(s.length());	
			}
		});
		gridView = (GridView) findViewById(R.id.tieba_huati_fabu_gridview);
		// Inflated with no parent; setPhotoTool attaches it to addLayout.
		addView = LayoutInflater.from(this).inflate(
				R.layout.reply_bottom_photo_add, null);
		listview = (ListView) findViewById(R.id.listview);

		ImageView image = (ImageView) addView.findViewById(R.id.imageview);
		
		utils = new PublicUtils(this);
		 replyBottomTool = new ReplyBottomTool(this, smileyTexts);
		adatper = new TiebaTieziFabuAdatper();
		daojuAdapter = new DaojuAdapter();
		image.setImageBitmap(utils.readBitMap(R.drawable.ccoo_icon_photo));
		
		// Restores any saved draft, with smiley spans applied.
		setEdittextBiaoQing(spf.getString("content", "") ) ;
	}
	
	
	  /**
	   * Replaces the whole text with the span-parsed version; empty or null input leaves the field
	   * unchanged.
	   */
	  private void setEdittextBiaoQing(String msg) {
	        if (!TextUtils.isEmpty(msg)) {     
	            edittext.setText(parser.addSmileySpans(msg, false));
	        }

	    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(replyBottomTool.isBiaoqingLayoutVisible()){
			if (PointTools.isInChangeImageZone(bottomLayout, (int) ev.getX(), (int) ev.getY())){
			}else{
				replyBottomTool.hideAll();
				return false; 
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Wires the back button, bottom tool and photo tool, then sets up the tag display and fires
	 * the network requests; the later title text is the one shown.
	 */
	private void set() {
		titleText.setText("发布帖子");

		setTouch();
		setBottom();
		setPhotoTool();
		gridView.setAdapter(adatper);
 		titleText.setText("发布话题");
		// With tagName "abc" and tagId 5 the label reads "#abc#" and the grid is hidden. With
		// tagId 0 the grid stays and is filled from the tag-list request.
		if (!tagName.equals("")) {
			tagTextView.setText(tagName);
			tagTextView.setVisibility(View.VISIBLE);
		}
		if (tagId == 0) {
			HttpParamsTool.Post(creatParams(), handler,
					getApplicationContext());
		} else {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView.setText("#" + tagName + "#");
			gridView.setVisibility(View.GONE);
		}
		listview.setAdapter(daojuAdapter);
		// Default return-dialog action; the back paths and daojuSet each install their own action
		// before showing the dialog.
		returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
			@Override
			public void onSubmit() {
				spf.edit()
						.putString(
								"content",
								edittext.getText().toString()
										.replace(aiteStr, "")).commit();
				finish();
			}
		});

		HttpParamsTool.Post(creatParamsDaoju(), daojuHandler, this);
	}

	/**
	 * With one or more items, daojuYes shows the count and opens TiebaDaojuActivity with dataDaoju
	 * for request 100. With none, daojuNo opens the return dialog, whose action then goes to
	 * MallMainActivity.
	 */
	private void daojuSet() {
		if (dataDaoju.size() > 0) {
					daojuYes.setVisibility(View.VISIBLE);
					daojuNum.setText(daojuCount+"个可用");
					daojuYes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									TiebaDaojuActivity.class);
							intent.putExtra("data", (Serializable) dataDaoju);
							startActivityForResult(intent, 100);
						}
					});
			
			
		} else {
			daojuNo.setVisibility(View.VISIBLE);
			daojuNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is shared, so this replaces its draft-saving action until another
					// path sets one again.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							Intent intent = new Intent(activity,
									MallMainActivity.class);
							startActivity(intent);
							finish();
						}
					});
					returnDialog.show();
				}
			});
		}
	}

	

	private void setTouch() {
		backImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text and no images close at once; otherwise the dialog offers saving the
				// draft before closing.
				if (edittext.getText().toString().equals("")
						&& imagesList.size() == 0) {
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							spf.edit()
									.putString(
											"content",
											edittext.getText()
													.toString()
													.replace(aiteStr, ""))
									.commit();
							finish();
						}
					});
					returnDialog.show();
				}
			}
		});
		// Touching the text hides the panels and shows the location layout; returning false lets
		// the EditText still handle the touch.
		edittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				replyBottomTool.hideAll();
				replyBottomTool.showLocationLayout();
				return false;
			}
		});
	}

	private void setBottom() {
		replyBottomTool.set(bottomLayout);
		replyBottomTool.setTypeFabu();
		replyBottomTool.setOnBiaoqingOnclick(new ReplyBottomTool.OnBiaoqingOnclick() {
			@Override
			public void onClick(String data) {
				// Appends the smiley text, then re-parses the whole text so every smiley keeps its
				// span.
				setEdittextBiaoQing(edittext.getText() + data) ;
			}
		}) ;
		replyBottomTool.setOnFabuSubmit(new ReplyBottomTool.OnFabuSubmit() {

			@Override
			public void onSubmit() {
				// Checks run in order: uploads pending, publish already running, empty content,
				// trimmed content, length. For example, two photo views (three children) with one
				// imagesList entry gives 1 < 2 and blocks posting.
				if (imagesList.size() < addLayout.getChildCount() - 1) {
					CustomToast.showToast(activity, "图片上传中，请稍后~");
					
				}else if(isPublishIng){
					CustomToast.showToast(activity, "正在发布中，请稍后~");
				} else if (edittext.getText().toString().length() == 0 || edittext.getText().toString().equals(aiteStr)) {
					CustomToast.showToast(activity, "内容不能为空~");
				} else {
					// After trimming, whitespace-only text or text equal to aiteStr falls to the
					// prompt toast.
					if (!TextUtils.isEmpty(edittext.getText().toString().trim()) 
							&& !edittext.getText().toString().trim().equals(aiteStr) ){
						// Length limits of 2 to 50000 apply to the untrimmed text; the trimmed
						// text is what gets sent.
						if(edittext.getText().toString().length()<2){
							CustomToast.showToast(activity, "帖子内容不能少于2字符~");	}else if(edittext.getText().toString().length()>50000){
								CustomToast.showToast(activity, "帖子内容不能大于50000字符~");	}else {
						// A request is sent only when utils reports a connection; isPublishIng
						// then blocks repeat taps until addHandler's onFinish.
						if (utils.isCanConnect()) {   
							isPublishIng = true;
							replyBottomTool.setsubmitTextViewBg(R.drawable.usermain_guanzhu_shape2);
							HttpParamsTool.Post(creatParamsAdd(), addHandler,
									getApplicationContext());
							dialog.show();
						}
						}  
					}  else {
						CustomToast.showToast(activity, "请说点什么吧~");
					}
				}
			}
		});
	}

	private boolean isPublishIng = false ;
	
	private void setPhotoTool() {
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add tile refuses a tenth image before any chooser opens.
				if (imagesList.size() >= 9) {
					CustomToast.showToast(getApplicationContext(), "最多选取9张图片");
				} else {
					openPhoto();
				}
			}
		});
		addLayout.addView(addView);
		showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Camera option: creates the shangchuan folder when missing and asks the camera to
				// write the file there, using request code 0. Without mounted storage it shows a
				// toast instead.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				imageName = DateFormat.format("yyyyMMddkkmmss", new Date())
						.toString();
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					File newPath = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ File.separator + "shangchuan");
					if (!newPath.exists()) {
						newPath.mkdirs();
					}
					Uri uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory().getPath()
							+ File.separator
							+ "shangchuan"
							+ File.separator
							+ imageName
							+ ".jpg"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 0);
					showPhotoChoseDialog.dismiss();
				} else {
					Toast.makeText(TiebaTieziFabuActivity.this, "SD卡不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});

		showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(getApplicationContext(),
						ImageChoseActivity.class);
				// Asks for only the remaining slots, e.g. three images already held gives 6.
				intent2.putExtra("number", 9 - imagesList.size());
				startActivityForResult(intent2, 1000);
				showPhotoChoseDialog.dismiss();
			}
		});
	}

	/**
	 * Same request as the gallery option; onCreate calls it so the chooser opens on entry.
	 */
	private void openPhoto() {
		Intent intent2 = new Intent(getApplicationContext(),
				ImageChoseActivity.class);
		intent2.putExtra("number", 9 - imagesList.size());
		startActivityForResult(intent2, 1000);
		showPhotoChoseDialog.dismiss();
	}

	/** 发表帖子 */
	private String creatParamsAdd() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("usiteID", utils.getouSiteID());
			jo.put("siteID", utils.getCityId());
			jo.put("content", edittext.getText().toString().trim());
			String images = "";
			for (int i = 0; i < imagesList.size(); i++) {
				// Comma-joins imagesList, e.g. entries a and b give "a,b"; an empty list gives "".
				if (i == 0) {
					images = imagesList.get(i);
				} else {
					images = images + "," + imagesList.get(i);
				}
			}
			jo.put("image", images);
			jo.put("gambitID", tagId);
			jo.put("type", type);
			jo.put("uID", utils.getUserID());
			jo.put("userName", utils.getUserName());
			jo.put("source", 2);
			// A locationLayout tag of "1" sends empty map fields; any other tag sends
			// CcooApp.address and "lat,lon".
			if(replyBottomTool.locationLayout.getTag().toString().equals("1")){
				jo.put("mapName", "");
				jo.put("mapPoint", "");
			}else{
				jo.put("mapName", CcooApp.address);
				jo.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
			}
			String str = "";
			for (int i = 0; i < selData.size(); i++) {
				if (i == 0) {
					str = str + selData.get(i).getId();
				} else {
					str = str + "," + selData.get(i).getId();
				}
			}
			jo.put("vcID", str);

			String aite = "";
			// Each friend becomes "userID,userName,roleName", and entries are joined by "|".
			for (int i = 0; i < selFriend.size(); i++) {
				if (i == 0) {
					aite = selFriend.get(i).getUserID() + ","
							+ selFriend.get(i).getUserName() + ","
							+ selFriend.get(i).getRoleName();
				} else {
					aite = aite + "|" + selFriend.get(i).getUserID() + ","
							+ selFriend.get(i).getUserName() + ","
							+ selFriend.get(i).getRoleName();
				}
			}
			jo.put("atname", aite);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetTieBaAdd", jo);
	}

	/** 获取贴吧话题 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTieBaLabel", jo);
		return params;
	}

	/** 获取道具列表 */
	private String creatParamsDaoju() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getouSiteID());
			jo.put("userId", utils.getUserIDInt());
			jo.put("pageIndex", 1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserFunctionPropertyList", jo);
		return params;
	}

	/**
	 * 道具解析模型
	 * 
	 * @param result
	 */
	private void parserResultDaoju(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				daojuCount = jsonObject.getString("Count");
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String Id = info.getString("Id");
							String Title = info.getString("Title");
							String Images = info.getString("Images");
							String Description = info.getString("Description");
							String Amount = info.getString("Amount");
							TiebaDaojuInfo in = new TiebaDaojuInfo(Id, Title, Images, Description,Amount);
							dataDaoju.add(in);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析模型
	 * 
	 * @param result
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String ID = info.getString("ID");
							String Title = info.getString("Title");
							String Description = info
									.getString("Description");
							String Image = info.getString("Image");
							String Banner = info.getString("Banner");
							String Hit = info.getString("Hit");
							String TSum = info.getString("TSum");
							TiebaHuatiListInfo tiebaHuatiListInfo = new TiebaHuatiListInfo(
									ID, Title, Description, Image, Banner, Hit,
									TSum);
							dataTag.add(tiebaHuatiListInfo);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 10 && resultCode==11){
			replyBottomTool.hideLocationLayout();
		}
		if (resultCode == ImageChoseActivity.RESULT_CHOSEN) {  
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
		 
			// The tile is removed first so that re-adding it after the uploads start keeps it at
			// the end.
			addLayout.removeViewAt(addLayout.getChildCount() - 1);
			for (String str : set) {
				View photoView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.reply_bottom_photo_item, null);
				UploadPicTools uploadPicTools = new UploadPicTools();
				// One upload task per entry in the returned map; the map values are the file
				// paths.
				uploadPicTools.uploadPicTask(getApplicationContext(),
						photoView, imagesList, addLayout, map.get(str),
						"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");
			}
			addLayout.addView(addView);
		}
		
		if (resultCode == 200) {
			addLayout.removeViewAt(addLayout.getChildCount() - 1);
			String path = data.getExtras().getString("file");
			uploadTotal++;
			View photoView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.reply_bottom_photo_item, null);
			UploadPicTools uploadPicTools = new UploadPicTools();
			uploadPicTools.uploadPicTask(getApplicationContext(), photoView,
					imagesList, addLayout, path,
					"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");
			addLayout.addView(addView);
		}

		// 道具选择返回的数据
		if (resultCode == 300 ) {
			selData.clear();
			selData.addAll((ArrayList<TiebaDaojuInfo>) data.getExtras()
					.getSerializable("data"));
			daojuAdapter.notifyDataSetChanged();
		}
		// @人解析数据
		if (resultCode == 100) {
			selFriend.clear();
			selFriend.addAll((ArrayList<TiebaFriendInfo>) data.getExtras()
					.getSerializable("data"));
			// The previous mention string is removed before the new one is built and appended, so
			// picking again never duplicates mentions; re-parsing then restores the smiley spans.
			edittext.setText(edittext.getText().toString().replace(aiteStr, ""));
			aiteStr = "";
			for (int i = 0; i < selFriend.size(); i++) {
				aiteStr = aiteStr + "@" + selFriend.get(i).getRoleName() + " ";
			}  
			edittext.append(aiteStr);
			setEdittextBiaoQing(edittext.getText().toString()) ;
			edittext.setFocusable(true);
		}
   } 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			if (!edittext.getText().toString().equals("")
					|| imagesList.size() != 0) {
				returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
					@Override
					public void onSubmit() {
						spf.edit()
								.putString(
										"content",
										edittext.getText().toString()
												.replace(aiteStr, ""))
								.commit();
						finish();
					}
				});
				returnDialog.show();
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Tag grid adapter: highlights the tag whose numeric ID equals tagId. Tapping selects that
	 * tag, or clears tagId to 0 when it was already selected, then redraws.
	 */
	private class TiebaTieziFabuAdatper extends BaseAdapter {
		@Override
		public int getCount() {
			return dataTag.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.tieba_tiezi_fabu_item, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.textview);
			textView.setText(dataTag.get(position).getTitle());
			// tagId 7 and an item ID of "7" gives the yellow highlighted style; a second tap sets
			// tagId back to 0.
			if (tagId == Integer.parseInt(dataTag.get(position).getID())) {
				textView.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
				textView.setTextColor(getResources().getColor(R.color.white));
			} else {
				textView.setBackgroundResource(R.drawable.ccoo_dra_white_gray_yuan);
				textView.setTextColor(getResources().getColor(R.color.color_333));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tagId == Integer.parseInt(dataTag.get(position)
							.getID())) {
						tagId = 0;
					} else {
						tagId = Integer.parseInt(dataTag.get(position).getID());
					}
					adatper.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Lists the chosen daoju items, each with a delete control.
	 */
	private class DaojuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selData.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.tieba_daoju_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			ImageView delete = (ImageView) convertView
					.findViewById(R.id.delete);
			TiebaDaojuInfo info = selData.get(position);
			title.setText(info.getTitle());
			content.setText("(" + info.getDescription() + ")");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Removes the row at its bound position; notifyDataSetChanged rebinds every
					// row, so positions stay current.
					selData.remove(position);
					daojuAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

}
