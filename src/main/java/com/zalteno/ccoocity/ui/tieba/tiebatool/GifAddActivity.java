/*
 * Shows a two-row list of sticker packs and lets the user run a timed progress sequence on each
 * row. When the sequence ends, the row's pack is marked as downloaded in the shared preferences
 * returned by utils.getGifspf(). onCreate wires the views, builds the POST handler and sends one
 * request. A reply that JTools.success accepts hides the loading and failure panels and installs
 * the adapter; a failure shows the failure panel, and tapping it resends the same request. Tapping
 * a row opens GifInfoActivity with the row index, and that screen can set the same "girl" and
 * "zhuangge" flags.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.TaskRightActivity;
import com.zalteno.ccoocity.ui.tieba.info.GifBean;
import com.zalteno.ccoocity.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GifAddActivity extends BaseActivity implements OnClickListener{

	private Context context;
	private LayoutInflater inflater;
	private TextView backText,titleText;
	private LinearLayout layoutLoad, layoutFail;
	private HttpParamsTool.PostHandler handler;
	private ListView lv;
	private List<GifBean> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gifadd_layout);
		
		// initHandler must run before the Post call below, because Post receives the handler field
		// and would get null otherwise.
		initTools();
		initView();
		initHandler();
		
		HttpParamsTool.Post(creatParams(), handler, context);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume always follows onCreate, so the list is filled before the request answers. A
		// new adapter makes each row reread its preference flag, so a download finished in
		// GifInfoActivity shows here on return.
		if(lv != null && inflater != null)
			lv.setAdapter(new MyBottomAdapter());
	}



	public void initTools() {
		context = this;
		data = new ArrayList<GifBean>();
		inflater = LayoutInflater.from(context);
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		findViewById(R.id.top_right_text).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("表情中心");
		
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, context);
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		
	}

	public void initHandler() {
		handler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				JTools jTools =  new JTools(context,utils);
				if(jTools.success(result)){
					setListData2(result);
				}
			}
			@Override
			public void onFailure(Throwable e) {
				Log.i("失败", "失败"+e);
				utils.showConnectFail(e);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}

		};
	}

	/**
	 * Builds the request body from the city id, the user id and a fixed page 1 of size 30, wrapped
	 * under the method name "PHSocket_APP_GetMyTLevel". A JSONException is only printed, so the
	 * request still goes out with whatever fields were already put.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserID());
			jo.put("curPage", 1);
			jo.put("pageSize", 30);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_APP_GetMyTLevel", jo);
		return params;
	}

	/**
	 * The reply text is not read here. Success only hides both panels and rebinds the two fixed
	 * rows.
	 */
	private void setListData2(String jsonStr) {
		layoutLoad.setVisibility(View.GONE);
		layoutFail.setVisibility(View.GONE);
		lv.setAdapter(new MyBottomAdapter());
		
	}
	
	/**
	 * Has exactly two rows: position 0 is the "girl" pack and position 1 is the "zhuangge" pack.
	 * The click handlers use the position directly rather than getItem or getItemId.
	 */
	class MyBottomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 2;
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
			View view = inflater.inflate(R.layout.gifadd_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView nameText = (TextView) view.findViewById(R.id.name_text);
			TextView moneyText = (TextView) view.findViewById(R.id.money_text);
			TextView levelText = (TextView) view.findViewById(R.id.level_text);
			final TextView downText = (TextView) view.findViewById(R.id.down_text);
			final ProgressBar pro = (ProgressBar) view.findViewById(R.id.progressBar);
			
			// The position picks the image, name, price and preference key. The label text is the
			// row's state: "下载" means not yet downloaded, and any other text makes a tap show the
			// toast instead.
			if(position==0) {
				image.setImageResource(R.drawable.girl2);
				nameText.setText("小丽");
				moneyText.setText("20");
				if(!utils.getGifspf().getBoolean("girl", false)) {
					downText.setText("下载");
				} else
					downText.setText("可使用");
			} else {
				image.setImageResource(R.drawable.zhuangge1);
				nameText.setText("壮哥");
				moneyText.setText("30");
				downText.setText("下载");
				if(!utils.getGifspf().getBoolean("zhuangge", false))
					downText.setText("下载");
				else 
					downText.setText("可使用");
			}
			
			// Created on the UI thread in getView, so handleMessage runs on the main thread and
			// may touch this row's views. msg.what carries the progress value. At 100 it restores
			// the label as "已下载" and commits the flag for this row's key, so the next rebinding
			// shows "可使用".
			final Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					pro.setProgress(msg.what);
					if(msg.what == (100)){
						pro.setVisibility(View.GONE);
						downText.setVisibility(View.VISIBLE);
						downText.setText("已下载");
						
						SharedPreferences spf = utils.getGifspf();
						SharedPreferences.Editor e = spf.edit();
						if(position==0)
							e.putBoolean("girl", true);
						else
							e.putBoolean("zhuangge", true);
						e.commit();
					}
				}
			};
			
			downText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Starts only when the connectivity check passes and the label still reads
					// "下载". With no connection and the label still "下载", the tap does nothing.
					if(utils.isCanConnect() && downText.getText().toString().equals("下载")) {
						downText.setVisibility(View.GONE);
						pro.setVisibility(View.VISIBLE);
						// Simulated download: reports progress 1..100 to the handler
						new Thread(new Runnable() {
							// Sends 100 messages spaced 100 ms apart, about 10 seconds in total.
							// The last message carries 100, which triggers completion in the
							// handler.
							int progress = 1;
							@Override
							public void run() {
								while(progress <= 100){
									Message msg = handler.obtainMessage();
									msg.what = progress;
									handler.sendMessage(msg);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									progress++;
								}
								
							}
						}).start();
					}
					else if(!downText.getText().toString().equals("下载")){
						CustomToast.showToast(context, "表情已经下载，可以使用~");
					}
				}
			});
			
			// Passes the row position as intentFlag. GifInfoActivity treats 0 as the "girl" pack
			// and any other value as "zhuangge".
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context,GifInfoActivity.class);
					intent.putExtra("intentFlag", position);
					startActivity(intent);
				}
			});
			
			return view;
		}
		
	}

	/**
	 * Back closes this screen, and the top-right text opens TaskRightActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.top_right_text://任务
			startActivity(new Intent(this, TaskRightActivity.class));
			break;
		}
		
	}
	
	
}
