package com.zalteno.ccoocity.ui.group;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 地图位置(商家、房源、车行等)
 * 
 * Extras (all strings): "TITLE" the screen title, "CONTENT" the place's name, "ADDRESS", and
 * "LON"/"LAT" the coordinates (the first and second part of the callers' "lon,lat" map field).
 * Shows the place and opens it in the phone's map app (a geo: link).
 */
public class LocationMapActivity extends BaseActivity {

	private String content, lon, lat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map_activity);
		Intent intent = getIntent();
		content = notNull(intent.getStringExtra("CONTENT"));
		lon = notNull(intent.getStringExtra("LON")).trim();
		lat = notNull(intent.getStringExtra("LAT")).trim();
		((TextView) findViewById(R.id.tv_title)).setText(notNull(intent.getStringExtra("TITLE")));
		((TextView) findViewById(R.id.content)).setText(content);
		((TextView) findViewById(R.id.address)).setText(notNull(intent.getStringExtra("ADDRESS")));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_map).setOnClickListener(this);
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_map:
			String point = lat + "," + lon;
			Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(content) + ")");
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
