/*
 * Lets the user pick up to number images from the gallery grid. paths holds every image path,
 * newest first. map holds the chosen paths in the order they were picked, and it drives both the
 * checkmarks and the "完成(n/max)" label. Preview sends a copy of map to ImageChoseShowActivity,
 * then removes whatever keys come back as unchecked. Done, or result 20 from the preview, returns
 * result 1000 with a copy of map.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从相册选择多张图片
 * 
 * Extra "number": how many may still be chosen. Lists the phone's images (MediaStore, newest
 * first); a tap checks or unchecks one. "预览" shows the chosen ones in ImageChoseShowActivity,
 * which returns the keys the user unchecked there. "完成" returns result 1000 with "map": a
 * Serializable Map<String, String> of the chosen images (key and value the file path; callers
 * upload the values).
 */
public class ImageChoseActivity extends BaseActivity {

	/**
	 * The caller must check for 1000, not RESULT_OK.
	 */
	public static final int RESULT_CHOSEN = 1000;
	private static final int REQUEST_SHOW = 1;

	private int number;
	private List<String> paths = new ArrayList<String>();
	/** 已选图片，按选择顺序 */
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private TextView save;
	private Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_chose_activity);
		// When the extra is missing, up to 9 images may be chosen.
		number = getIntent().getIntExtra("number", 9);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tag).setOnClickListener(this);
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		loadImages();
		adapter = new Adapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// A tap on a chosen image removes it, even at the limit. For example, with number
				// 3 and three images chosen, tapping a fourth only shows a toast.
				if (map.containsKey(path)) {
					map.remove(path);
				} else if (map.size() >= number) {
					Toast.makeText(ImageChoseActivity.this, "最多选择" + number + "张",
							Toast.LENGTH_SHORT).show();
				} else {
					// The key and the value are both the path. Picking an image again after
					// removing it moves it to the end of the order.
					map.put(path, path);
				}
				setCount();
			}
		});
		// This sets the first label, for example "完成(0/9)".
		setCount();
	}

	/** 相册里的图片，新的在前 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// A null cursor, or a failed query, which is caught below, leaves the grid empty.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					paths.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void setCount() {
		save.setText("完成(" + map.size() + "/" + number + ")");
		if (adapter != null) {
			// Redrawing the grid updates the checkmarks from map.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tag:// 预览
			if (map.isEmpty()) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, ImageChoseShowActivity.class);
			Bundle bundle = new Bundle();
			// Only a copy is sent, so map changes only through the list that comes back.
			bundle.putSerializable("map", new LinkedHashMap<String, String>(map));
			intent.putExtra("data", bundle);
			intent.putExtra("maxNum", number);
			startActivityForResult(intent, REQUEST_SHOW);
			break;
		case R.id.save:
			back();
			break;
		}
	}

	private void back() {
		Intent data = new Intent();
		// Done with nothing chosen still returns 1000, with an empty map.
		data.putExtra("map", (Serializable) new LinkedHashMap<String, String>(map));
		setResult(RESULT_CHOSEN, data);
		finish();
	}

	/**
	 * ImageChoseShowActivity: "list" holds the keys unchecked there; 10 = back to the grid,
	 * 20 = done.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the preview returns no Intent, as after the back key, nothing changes.
		if (requestCode != REQUEST_SHOW || data == null) {
			return;
		}
		List<String> removed = (List<String>) data.getSerializableExtra("list");
		if (removed != null) {
			for (String key : removed) {
				map.remove(key);
			}
		}
		setCount();
		// 20 finishes at once with the updated choice. Any other code, such as 10, only refreshes
		// the grid.
		if (resultCode == 20) {
			back();
		}
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageChoseActivity.this).inflate(
						R.layout.image_chose_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageView check = (ImageView) convertView.findViewById(R.id.check);
			String path = paths.get(position);
			utils.loadImage("file://" + path, image);
			check.setImageResource(map.containsKey(path) ? R.drawable.btn_choose_photo_s
					: R.drawable.btn_choose_photo_n);
			return convertView;
		}
	}
}
