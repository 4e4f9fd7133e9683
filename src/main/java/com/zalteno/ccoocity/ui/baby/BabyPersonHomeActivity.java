/*
 * Lets a user join a baby's relatives group by picking a relationship tag and typing an invitation
 * code, then posting both with the baby id taken from the launching intent. onCreate binds the
 * views and then builds two response handlers, and clicks drive everything after that. The field
 * choiceId holds the chosen tag id as text; empty means no tag has been chosen yet, and the
 * picker, the adapter's checkmarks and the request builder all read it. A tag-list response fills
 * data and opens a bottom-anchored list dialog whose clicks set choiceId and the name label.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyPersonHomeActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private TextView backText,titleText,choiceText,nameText;
	private MyProgressDialog dialog;
	private EditText codeEdit;
	private Button btn;
	private PublicUtils utils;
	
	private MyAdapter adapter;
	/**
	 * Tag entries parsed from the server, indexed by list position in both the adapter and the
	 * item click listener.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private StringBuffer choiceId = new StringBuffer("");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_person_home);
		// The handlers are created after the views because their callbacks touch dialog and utils,
		// which init sets.
		init();
		initHandler();
	}

	public void init(){
		context = this;
		utils = new PublicUtils(context);
		dialog = new MyProgressDialog(context);
		inflater = LayoutInflater.from(context);
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("加入亲友团");
		
		codeEdit = (EditText) findViewById(R.id.code_edit); 
		nameText = (TextView) findViewById(R.id.name_text); 
		choiceText = (TextView) findViewById(R.id.choice_text); 
		choiceText.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}
	
	/**
	 * Each handler's onFinish dismisses the progress dialog that is shown right after a post is
	 * sent.
	 */
	private HttpParamsTool.PostHandler choiceHandler, btnHandler;
	public void initHandler(){
		choiceHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);

				JTools jTools = new JTools(context, utils);
				// Only a response that JTools accepts as successful reaches the parser.
				if (jTools.success(result)) {
					choicesetListData(result);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
		
		btnHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				// On success this starts the baby home screen for the same bbid with sendGiftFlag
				// "2", returns result code 555 with the launching intent, and closes this screen.
				if (utils.getConnectState(result, "成功加入宝宝亲友团~")){
					Intent intents = new Intent(context, BabyHomeActivity.class);
					intents.putExtra("bbid", getIntent().getStringExtra("bbid"));
					intents.putExtra("sendGiftFlag", "2");
					startActivity(intents);
					
					setResult(555, getIntent());
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
	}
	
	private String choiceCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// The bbid extra is a string and is converted to an int here.
			jo.put("bbId", Integer.parseInt(getIntent().getStringExtra("bbid")));
			jo.put("userId", Integer.parseInt(utils.getUserID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetCoverBaoBaoRelativesTagList", jo);
		return params;
	}
	
	private void choicesetListData(String jsonStr) {
		// An empty or null body shows an error toast instead of opening the picker.
		if (jsonStr == null || jsonStr.equals("")) {
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// The list sits three levels deep: ServerInfo, then an object named
				// GetCoverBaoBaoRelativesTagList, then an array under that same key.
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("GetCoverBaoBaoRelativesTagList"));
				JSONArray serverJsonArrays = new JSONArray(
						serverJson2s.getString("GetCoverBaoBaoRelativesTagList"));

				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean bean = new CoverBean();

					bean.setId(json.get("Id").toString());
					bean.setName(json.get("Name").toString());

					data.add(bean);

				}
				// The picker opens only after every entry has parsed; any parse error skips the
				// dialog.
				BottomDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private String btnCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("BBID", getIntent().getStringExtra("bbid"));
			// UserID is sent only for a logged-in user.
			if (utils.isLogin()){
				jo.put("UserID", Integer.parseInt(utils.getUserID()));
			}
			try{
				// An empty choiceId makes parseInt throw, so TagID is left out; for example, "3"
				// sends TagID 3.
				jo.put("TagID", Integer.parseInt(choiceId.toString()));
			}catch(Exception e){
				// no valid tag chosen: TagID is left out
			}
			// The invitation code is trimmed, matching the emptiness check in onClick.
			jo.put("InvitationCode", codeEdit.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCoverBaoBaoRelativesAdd", jo);
		return params;
	}
	
	Dialog bottomDialog;
	public void BottomDialog() {
		bottomDialog = new Dialog(context, R.style.Theme_dialog);
		final View view = LayoutInflater.from(context).inflate(R.layout.baby_bottom_choice_item, null);
		
		ListView lv = (ListView) view.findViewById(R.id.lv); 
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The field is rebound to a new buffer holding the chosen id, then the list is
				// redrawn so the checkmark moves to this row.
				choiceId =new StringBuffer(data.get(position).getId());
				adapter.notifyDataSetChanged();
				nameText.setText(data.get(position).getName());
			}
		});
				
		bottomDialog.setContentView(view);
		bottomDialog.setCanceledOnTouchOutside(true);
		// 获得dialog的window窗口
		Window window = bottomDialog.getWindow();
		// 设置window的动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 获得window窗口的属性
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置窗口的宽高
		wl.x = 0;
		// Setting y to the full display height pushes the dialog to the bottom edge, and width
		// spans the screen width stored in CcooApp.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		wl.width = CcooApp.mScreenWidth; 
		// 设置生效
		bottomDialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		bottomDialog.setCanceledOnTouchOutside(true);

		bottomDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.choice_text:
			if (utils.isCanConnect()) {
				new BabyFriendGroupDialog(context,nameText,choiceId);
			}
			break;
		case R.id.btn:
			if (utils.isCanConnect()) {
				// Checks run in order: a tag must be chosen first, then a non-empty trimmed code,
				// and only then is the request posted.
				if (choiceId.toString().equals("")) {
					CustomToast.showToast(context, "请选择亲友关系~");
				} else if (codeEdit.getText().toString().trim().equals("")) {
					CustomToast.showToast(context, "请输入邀请码~");
				} else {
					HttpParamsTool.Post(btnCreatParams(), btnHandler,
							getApplicationContext());
					dialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// These return placeholders; the click listener and getView read data directly by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every call, and convertView is not reused.
			View view = inflater.inflate(R.layout.baby_choice_item, null);
			TextView nameText = (TextView) view.findViewById(R.id.name_text);
			ImageView okImage = (ImageView) view.findViewById(R.id.ok_image);
			
			nameText.setText(data.get(position).getName());
			// The checkmark shows only on the row whose id equals the current choiceId, so at most
			// one row with that id is marked.
			if (choiceId.toString().equals(data.get(position).getId())){
				okImage.setVisibility(View.VISIBLE);
			}else{
				okImage.setVisibility(View.GONE);
			}
			
			return view;
		}
	}
}
