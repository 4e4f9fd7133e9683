/*
 * Shows one sticker pack chosen by the "intentFlag" extra: its image, name, price, description, a
 * download button and a grid of 16 preview icons. Flag 0 selects the "girl" pack, and any other
 * value selects "zhuangge". It follows the same request flow as the list screen: one request in
 * onCreate, with success hiding the panels and installing the grid adapter, and failure showing a
 * retry panel. The download button runs the same 100-step timed progress and writes the same
 * preference key that GifAddActivity reads on resume.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Smileys;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.TaskRightActivity;
import com.zalteno.ccoocity.ui.tieba.info.GifBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.view.MyGridView1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GifInfoActivity extends BaseActivity implements OnClickListener{

	private Context context;
	private LayoutInflater inflater;
	private TextView backText,titleText;
	private LinearLayout layoutLoad, layoutFail;
	private HttpParamsTool.PostHandler handler;
	private MyGridView1 gv;
	private List<GifBean> data;
	
	private TextView nameText,moneyText,levelText,infoText;
	private ImageView image;
	private Button downBtn;
	private ProgressBar pro;
	
	/**
	 * Stays 0 when the extra is absent, which selects the "girl" pack.
	 */
	private int intentFlag = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gifinfo_layout);
		
		// initTools must come first because initView branches on intentFlag. initHandler must come
		// before the Post call that receives the handler field.
		initTools();
		initView();
		initHandler();
		
		HttpParamsTool.Post(creatParams(), handler, context);
	}
	
	public void initTools() {
		context = this;
		data = new ArrayList<GifBean>();
		inflater = LayoutInflater.from(context);
		intentFlag = this.getIntent().getIntExtra("intentFlag", 0);
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		findViewById(R.id.top_right_text).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("表情中心");
		
		infoText = (TextView) findViewById(R.id.info_text);
		
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, context);
			}
		});
		
		image = (ImageView) findViewById(R.id.image);
		nameText = (TextView) findViewById(R.id.name_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		levelText = (TextView) findViewById(R.id.level_text);
		downBtn = (Button) findViewById(R.id.down_btn);
		pro = (ProgressBar) findViewById(R.id.progressBar);
		gv = (MyGridView1) findViewById(R.id.gv);
		
		// The button text doubles as its state: "点击下载" allows a download, and "已下载" with the
		// second background marks a pack whose preference flag is already true.
		if(intentFlag == 0) {
			infoText.setText("萌萌哒小丽~");
			image.setImageResource(R.drawable.girl2);
			nameText.setText("小丽");
			moneyText.setText("20");
			if(!utils.getGifspf().getBoolean("girl", false)) {
				downBtn.setText("点击下载");
				downBtn.setBackgroundResource(R.drawable.btn_userlogin);
			} else {
				downBtn.setText("已下载");
				downBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
			}
				
		} else {
			image.setImageResource(R.drawable.zhuangge1);
			infoText.setText("威武的壮哥~");
			nameText.setText("壮哥");
			moneyText.setText("30");
			if(!utils.getGifspf().getBoolean("zhuangge", false)){
				downBtn.setText("点击下载");
				downBtn.setBackgroundResource(R.drawable.btn_userlogin);
			} else {
				downBtn.setText("已下载");
				downBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
			}
		}
		
		// This local Handler shadows the network handler field only inside initView; the Post
		// calls still use the field. Because it is built on the UI thread, its updates run on the
		// main thread. At progress 100 it restores the button as "已下载" and commits the flag chosen
		// by intentFlag.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pro.setProgress(msg.what);
				if(msg.what == (100)){
					pro.setVisibility(View.GONE);
					downBtn.setVisibility(View.VISIBLE);
					downBtn.setText("已下载");
					downBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
					
					SharedPreferences spf = utils.getGifspf();
					SharedPreferences.Editor e = spf.edit();
					if(intentFlag==0)
						e.putBoolean("girl", true);
					else
						e.putBoolean("zhuangge", true);
					e.commit();
				}
			}
		};
		
		downBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Runs only if the connectivity check passes and the button still reads "点击下载".
				// Once it has switched to "已下载", a tap shows the toast instead.
				if(utils.isCanConnect() && downBtn.getText().toString().equals("点击下载")) {
					downBtn.setVisibility(View.GONE);
					pro.setVisibility(View.VISIBLE);
					// Simulated download: reports progress 1..100 to the handler
					new Thread(new Runnable() {
						// Sends 100 messages spaced 100 ms apart, about 10 seconds. The final
						// value of 100 completes the sequence.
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
				else if(!downBtn.getText().toString().equals("点击下载")){
					CustomToast.showToast(context, "表情已经下载，可以使用~");
				}
			}
		});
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
	 * Builds the same request body as GifAddActivity: city id, user id and a fixed page 1 of size
	 * 30 under "PHSocket_APP_GetMyTLevel". A JSONException is only printed.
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
	 * The reply text is unused. Success hides both panels and installs the fixed 16-cell grid.
	 */
	private void setListData2(String jsonStr) {
		layoutLoad.setVisibility(View.GONE);
		layoutFail.setVisibility(View.GONE);
		gv.setAdapter(new MyBottomAdapter());
		
	}
	
	/**
	 * Always reports 16 cells and builds each one from its position alone.
	 */
	class MyBottomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 16;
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
			// The icon index is a fixed offset plus the position. The "girl" pack uses
			// sIconIds[188..203] and the other pack uses sIconIds[213..228]; for example, position
			// 15 gives 203 or 228. Smileys.sIconIds therefore needs more than 228 entries when
			// flag is not 0.
			ImageView image = new ImageView(context);
			if(intentFlag==0)
				image.setImageResource(Smileys.sIconIds[188+position]);
			else
				image.setImageResource(Smileys.sIconIds[213+position]);
			
			return image;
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
