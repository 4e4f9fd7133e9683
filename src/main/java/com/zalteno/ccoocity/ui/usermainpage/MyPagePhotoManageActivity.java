/*
 * Shows the signed-in user's cover photos in a three-column grid and lets the user tick photos and
 * delete them on the server. onCreate builds the views through init, then posts a list request
 * whose handler parses the reply into data and refreshes MyAdapter. Tapping a cell flips the isB
 * flag of its MyPagePhotoInfo. The submit button sorts data into dataSel and dataNoSel and opens
 * the confirm dialog. On confirm, creatParamsDelete joins the ids in dataSel, and handlerDel, on
 * result code 1000, replaces data with dataNoSel.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mancover.ManCoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.MyPageDeletePhotoDialog;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPagePhotoInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPagePhotoManageActivity extends BaseActivity {
	/**
	 * Backing list for the grid: index i here is grid position i, and each item's isB flag is its
	 * ticked state.
	 */
	private List<MyPagePhotoInfo> data = new ArrayList<MyPagePhotoInfo>();
	/**
	 * Filled only by the submit click and read by creatParamsDelete and handlerDel, so they must
	 * be rebuilt before every delete request.
	 */
	private List<MyPagePhotoInfo> dataSel = new ArrayList<MyPagePhotoInfo>();
	private List<MyPagePhotoInfo> dataNoSel = new ArrayList<MyPagePhotoInfo>();
	private MyAdapter adapter;
	private ImageView back;
	private TextView title;
	private TextView noneText;
	private GridView gridview;
	private TextView submit;
	private MyPageDeletePhotoDialog deletePhotoDialog;
	private MyProgressDialog dialog;
	private LinearLayout lay;
	private ImageView cameraImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_photo_manage_layout);
		init();
		// init has to run first, because the reply handler touches lay, noneText and adapter.
		HttpParamsTool.Post(creatParams(), handler,activity);
	}

	private void init() {
		lay=(LinearLayout)findViewById(R.id.lay);
		noneText=(TextView)findViewById(R.id.none_text);
		cameraImage=(ImageView)findViewById(R.id.publish);
		cameraImage.setVisibility(View.VISIBLE);
		cameraImage.setImageResource(R.drawable.mall_camera2);
		cameraImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any sex value other than "女" opens the man upload screen with flag "man".
				if (utils.getUserInfo().getSex().equals("女")) {
					Intent in=new Intent(MyPagePhotoManageActivity.this,CoverGuidePageUploadActivity.class);
					in.putExtra("flag", "women");
					startActivity(in);
				} else {
				Intent in=new Intent(MyPagePhotoManageActivity.this,ManCoverGuidePageUploadActivity.class);
				in.putExtra("flag", "man");
				startActivity(in);
				}
			}
		});
		deletePhotoDialog=new MyPageDeletePhotoDialog(this);
		dialog=new MyProgressDialog(activity);
		gridview = (GridView) findViewById(R.id.gridview);
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		submit=(TextView)findViewById(R.id.submit);
		adapter = new MyAdapter();
		title.setText("照片管理");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPagePhotoManageActivity.this.finish();
			}
		});
		gridview.setAdapter(adapter);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// split the photos into selected and kept ones
				dataNoSel.clear();
				dataSel.clear();
				// Example: with three photos and only the middle one ticked, dataSel gets one
				// entry and dataNoSel gets two.
				for (int i = 0; i < data.size(); i++) {
					if(!data.get(i).isB()){
						dataNoSel.add(data.get(i));
					}else {
						dataSel.add(data.get(i));
					}
				}
				// With nothing ticked no dialog opens, so a delete request is never built from an
				// empty dataSel.
				if(dataSel.size()!=0){
					deletePhotoDialog.show();
				}
				
			}
		});
		deletePhotoDialog.setOnReturnSubmit(new MyPageDeletePhotoDialog.onDeleteSubmit() {
			
			@Override
			public void onSubmit() {
				// The progress dialog opened here is dismissed in handlerDel.onFinish.
				dialog.show();
				HttpParamsTool.Post(creatParamsDelete(),handlerDel, activity);
			}
		});

	}

	private HttpParamsTool.PostHandler handler=new HttpParamsTool.PostHandler() {
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			parserResult(content);
			// An empty result hides the grid container lay and shows noneText in its place.
			if(data.size()==0){
				lay.setVisibility(View.GONE);
				noneText.setVisibility(View.VISIBLE);
			}else {
				lay.setVisibility(View.VISIBLE);
				noneText.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
		
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		};
	};
	
	private HttpParamsTool.PostHandler handlerDel=new HttpParamsTool.PostHandler() {
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// getResult2 gives the numeric result code, and only 1000 counts as success; any other
			// code shows the server's message and leaves the lists untouched.
			int num=utils.getResult2(content);
			String message=utils.getResult(content);
			if(num==1000){
				CustomToast.showToast(activity,"删除成功~");
				// The grid keeps the unticked photos locally without refetching; the two work
				// lists are emptied so the next submit starts from scratch.
				data.clear();
				data.addAll(dataNoSel);
				dataNoSel.clear();
				dataSel.clear();
				adapter.notifyDataSetChanged();
			}else {
				CustomToast.showToast(activity, message);
			}
		}
		
		public void onFinish() {
			super.onFinish();
			dialog.dismiss();
		}
		
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		};
	};

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID",  utils.getUserIDInt());
			// Only page 1 with up to 50 photos is requested, so photos beyond the 50th are not
			// listed here.
			jo.put("curPage", 1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetOneTCoverInfoList", jo);
		return params;
	}
	private String creatParamsDelete() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// Ids are joined with commas. For example, ids "12" and "15" give "12,15"; one id is
			// sent without a comma.
			String photoId="";
			for (int i = 0; i < dataSel.size(); i++) {
				if(i==0){
					photoId=dataSel.get(i).getId();
				}else {
					photoId=photoId+","+dataSel.get(i).getId();
				}
			}
			jo.put("ID",photoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetOneTCoverInfoDel", jo);
		return params;
	}
	/**
	 * Appends to data and does not clear it first. It expects
	 * ServerInfo.CoverPhotoDetailsInfo.CoverPhotoDetailsInfo as an array of objects with Id and
	 * Photo. A missing key or bad JSON lands in the catch, and items added before the failure stay
	 * in data.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray array = jsonObject
							.getJSONObject("ServerInfo")
							.getJSONObject("CoverPhotoDetailsInfo")
							.getJSONArray("CoverPhotoDetailsInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject j = array.getJSONObject(i);
						String Id=j.getString("Id");
						String Photo=j.getString("Photo");
						MyPagePhotoInfo photoInfo=new MyPagePhotoInfo(Photo,Id);
						data.add(photoInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	/**
	 * Reads data directly, so its count follows data.size() and notifyDataSetChanged is enough
	 * after data changes.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.mypage_photo_manage_item, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			final ImageView check = (ImageView) convertView
					.findViewById(R.id.check);
			// Recycled cells keep the old icon, so the check image is reset from isB on every
			// bind.
			if (data.get(position).isB()) {
				check.setImageResource(R.drawable.btn_choose_photo_s);
			} else {
				check.setImageResource(R.drawable.btn_choose_photo_n);
			}
			// The cell height is one third of the screen width less 24dp. For example, a 1080px
			// screen at density 3 gives (1080 - 72) / 3 = 336px.
			image.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(CcooApp.mScreenWidth - utils.dip2px(24)) / 3));
			//图片加载
			ImageLoaderTools.loadCommenImage(data.get(position).getUrl(), image);
			// The listener is replaced on each bind so that position always matches the cell's
			// current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (data.get(position).isB()) {
						data.get(position).setB(false);
						check.setImageResource(R.drawable.btn_choose_photo_n);
					} else {
						data.get(position).setB(true);
						check.setImageResource(R.drawable.btn_choose_photo_s);
					}
					// The button first turns gray, then takes the active background if any item is
					// still ticked. Unticking the last ticked photo leaves it gray.
					submit.setBackgroundResource(R.drawable.mypage_photo_delete_gray);
					for (int i = 0; i < data.size(); i++) {
						if(data.get(i).isB()){
							submit.setBackgroundResource(R.drawable.btn_userlogin);
						}
					}
					
				}
			});
			return convertView;
		}

	}

}
