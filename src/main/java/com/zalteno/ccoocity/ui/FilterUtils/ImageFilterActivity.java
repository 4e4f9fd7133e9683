/*
 * Image beautify screen that shows a strip of filter options, keeps the rotation panel hidden, and
 * changes the displayed picture when a filter is tapped. initView looks up the views and registers
 * the activity as click listener for back, two filter labels and the beautify tab. onClick then
 * dispatches on the view id. The three bitmap fields are shared between the filter taps, which
 * display them, and the back tap, which recycles them before closing.
 */
package com.zalteno.ccoocity.ui.FilterUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

public class ImageFilterActivity extends BaseActivity implements OnClickListener{
	private TextView tv_back,tv_title,tv_save;
	private ImageView btn_search;
	private ImageView btn_search_shouse;
	private ImageView filter_image; 
	private TextView yuantu,xianhuo,fupian,gete,lomo,qiuse,heibai,huiyi,fugu,left_rotate,right_rotate,left_right_rotate,
	up_down_rotate,meihua_btn,fanzhuan_btn;
	private HorizontalScrollView meihua;
	private LinearLayout xuanzhuan;
	private Bitmap bitmap,bitmap1,bitmap2;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_filter);
		initView();
	}
	private void initView() {

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("美化");
		// Shows the save label and hides both search icons, so the header keeps only back, title
		// and save.
		tv_save = (TextView) findViewById(R.id.tv_sava);
		tv_save.setVisibility(View.VISIBLE);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		btn_search_shouse = (ImageView) findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		filter_image = (ImageView) findViewById(R.id.filter_image);

		meihua = (HorizontalScrollView) findViewById(R.id.meihua);
		meihua.setVisibility(View.VISIBLE);
		yuantu = (TextView) findViewById(R.id.yuantu);
		xianhuo = (TextView) findViewById(R.id.xianhuo);
		fupian = (TextView) findViewById(R.id.fupian);
		gete = (TextView) findViewById(R.id.gete);
		lomo = (TextView) findViewById(R.id.lomo);
		qiuse = (TextView) findViewById(R.id.qiuse);
		heibai = (TextView) findViewById(R.id.heibai);
		huiyi = (TextView) findViewById(R.id.huiyi);
		fugu = (TextView) findViewById(R.id.fugu);

		xuanzhuan = (LinearLayout) findViewById(R.id.xuanzhuan);
		// The rotation panel starts hidden, so the filter strip is the first panel shown.
		xuanzhuan.setVisibility(View.GONE);
		left_rotate = (TextView) findViewById(R.id.left_rotate);
		right_rotate = (TextView) findViewById(R.id.right_rotate);
		left_right_rotate = (TextView) findViewById(R.id.left_right_rotate);
		up_down_rotate = (TextView) findViewById(R.id.up_down_rotate);
		meihua_btn = (TextView)  findViewById(R.id.meihua_btn);
		fanzhuan_btn = (TextView)  findViewById(R.id.fanzhuan_btn);
		tv_back.setOnClickListener(this);
		yuantu.setOnClickListener(this);
		xianhuo.setOnClickListener(this);
		meihua_btn.setOnClickListener(this);



	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuantu:
			// Each filter label shows its own bitmap field; if that field is null, the image view
			// is cleared.
			filter_image.setImageBitmap(bitmap);
			break;
		case R.id.xianhuo:
			filter_image.setImageBitmap(bitmap1);
			break;
		// Switches to the filter strip and colours this tab blue and the other tab white.
		case R.id.meihua_btn://美化
			meihua.setVisibility(View.VISIBLE);
			xuanzhuan.setVisibility(View.GONE);
			meihua_btn.setTextColor(Color.parseColor("#0000ff"));
			fanzhuan_btn.setTextColor(Color.parseColor("#ffffff"));


			break;
		// Recycles each non-null bitmap before closing and then nulls the fields, so no recycled
		// bitmap can be drawn again.
		case R.id.tv_back://回收图片
			if (bitmap != null) bitmap.recycle();
			if (bitmap1 != null) bitmap1.recycle();
			if (bitmap2 != null) bitmap2.recycle();
			bitmap=null;
			bitmap1=null;
			bitmap2=null;
			finish();
			break;
		default:
			break;
		}
	}
}
