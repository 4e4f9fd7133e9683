/*
 * Shows the activity sign-up screen, titled 活动报名, and routes every button click to one onClick.
 * Only the back text closes the screen. The share, publish and submit buttons each only show a
 * short toast.
 */
package com.zalteno.ccoocity.ui.classify;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

public class SpeciaApplyActivity extends BaseActivity implements OnClickListener{
private TextView tv_back;
private TextView tv_title;
private ImageView btn_search;
private ImageView btn_map;
private Button button_user_recfull;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_apply_activity);
		// init must run first because initialize and monitor use the views it looks up.
		init();
		initialize();
		monitor();
	}
	private void init() {
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_search=(ImageView) findViewById(R.id.btn_search);
		btn_map=(ImageView) findViewById(R.id.btn_map);
		button_user_recfull=(Button) findViewById(R.id.button_user_recfull);
		
	}

	private void initialize() {
		tv_title.setText("活动报名");
		// The search button is reused with an edit icon, and its click shows the publish toast.
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		
		
	}
	private void monitor() {
		tv_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_map:
			Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_search:
			Toast.makeText(this, "发布", Toast.LENGTH_SHORT).show();
			break;
		case R.id.button_user_recfull:
			Toast.makeText(this, "提交报名", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
