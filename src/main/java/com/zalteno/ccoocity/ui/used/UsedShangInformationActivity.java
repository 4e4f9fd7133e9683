/*
 * Shows one listing fetched by its ID: contact fields, free text, and a swipeable gallery of its
 * images, with buttons that open the dialer or a messaging app for its phone number. init() sends
 * the request through SocketManager2, and MyHandler receives a what of 0 with the reply text.
 * parserResult turns that text into info; setData then fills the views and posts message 5, which
 * scrolls to the top and hides the loading and failure views. A reply that cannot be parsed leaves
 * info null and takes the same path as a connection error (-2), whose failure view retries when
 * tapped.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.UsedShangInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手上门收购详情
 * 
 */
public class UsedShangInformationActivity extends BaseActivity {

	// 控件
	private ImageView back, more, edit;
	private TextView title, titleName, name, tel, email, qq, information, textNum;
	private TextView boMan, boTel;
	private ImageView phone, green_tel, sms, green_msg;
	private ViewPager viewpager;
	private LinearLayout layoutFail, layoutLoad;
	private RelativeLayout layoutImage;
	private ScrollView scrollView;

	// 变量
	private int Id, cityId;

	// 实体类
	private UsedShangInfo info;
	private MyClick myClick;
	/**
	 * Holds one inflated page per image URL, built in setData and served to the pager.
	 */
	private List<View> dataView;

	// 网络请求
	private SocketManager2 manager;
	private PublicUtils utils;
	private DisplayImageOptions options;
	private ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.used_shang_information_layout);
		init();
		set();

	}

	private MyHandler handler = new MyHandler(this);

	private static class MyHandler extends Handler {
		WeakReference<UsedShangInformationActivity> ref;

		public MyHandler(UsedShangInformationActivity theThis) {
			ref = new WeakReference<UsedShangInformationActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			final UsedShangInformationActivity theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {

				// Posted by setData after the views are filled; because it is queued, it runs
				// after the current message finishes, so the scroll reset follows the new content.
				case 5:
					theThis.scrollView.scrollTo(0, 0);
					theThis.layoutFail.setVisibility(View.GONE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				case -1:
					Toast.makeText(theThis, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;

				case -2:
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
							.show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;

				case 0:

					theThis.parserResult((String) msg.obj);
					// info stays null when parsing fails or ServerInfo is missing, so the reply is
					// handled like a -2 connection error and shows the retry view.
					if (theThis.info == null) {
						handleMessage(obtainMessage(-2));
						break;
					}
					theThis.setData();
					break;

				default:
					break;
				}
			}
		}
	}

	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_fail:
				// Resends the same ID; the failure view stays visible until message 5 hides it
				// after a successful reply.
				String params = creatParams();
				manager.request(params, 0);
				layoutLoad.setVisibility(View.VISIBLE);
				break;
			case R.id.imageView_rentout_tel:
			case R.id.green_tel:

				// Before a successful reply info is null and the no-number toast shows. ACTION_DIAL
				// opens the dialer with the number filled in and does not place the call.
				if (info == null || info.getTel().equals("")) {
					Toast.makeText(UsedShangInformationActivity.this, "无电话信息",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intentTel = new Intent();
					intentTel.setAction("android.intent.action.DIAL");
					// Dashes and spaces are stripped before building the tel: URI, e.g. "12-34 56"
					// becomes "123456"; ACTION_DIAL only fills in the dialer.
					String telNumber = info.getTel()
							.replace("-", "").replace(" ", "");
					intentTel.setData(Uri.parse("tel:" + telNumber));
					startActivity(intentTel);
				}
				break;
			case R.id.imageView_rentout_messge:
			case R.id.green_msg:
				if (info == null || info.getTel().equals("")) {
					Toast.makeText(UsedShangInformationActivity.this, "无电话信息",
							Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_VIEW with this MIME type and the "address" extra opens a messaging
					// app with the number filled in; here the number is passed without stripping.
					Intent intentSms = new Intent(Intent.ACTION_VIEW);
					intentSms.putExtra("address", info.getTel());
					intentSms.setType("vnd.android-dir/mms-sms");
					startActivity(intentSms);
				}

				break;
			default:
				break;
			}
		}
	}

	// 初始化控件
	private void init() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		titleName = (TextView) findViewById(R.id.titleName);
		name = (TextView) findViewById(R.id.name);
		tel = (TextView) findViewById(R.id.tel);
		email = (TextView) findViewById(R.id.email);
		qq = (TextView) findViewById(R.id.qq);
		information = (TextView) findViewById(R.id.information);
		textNum = (TextView) findViewById(R.id.image_num);
		boMan = (TextView) findViewById(R.id.bottom_man);
		boTel = (TextView) findViewById(R.id.bottom_tel);
		layoutImage = (RelativeLayout) findViewById(R.id.layout_image);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);

		phone = (ImageView) findViewById(R.id.imageView_rentout_tel);
		green_tel = (ImageView) findViewById(R.id.green_tel);
		sms = (ImageView) findViewById(R.id.imageView_rentout_messge);
		green_msg = (ImageView) findViewById(R.id.green_msg);

		manager = new SocketManager2(handler);
		utils = new PublicUtils(this);
		myClick = new MyClick();

		dataView = new ArrayList<View>();

		loader = utils.getLoader();
		Id = Integer.parseInt(getIntent().getExtras().getString("ID"));
		cityId = utils.getCityId();
		options = utils.getOptions();
		// Id and cityId must both be set before creatParams reads them.
		String params = creatParams();
		manager.request(params, 0);
	}

	private void set() {
		more.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		title.setText("上门收购详情");

		back.setOnClickListener(myClick);
		layoutFail.setOnClickListener(myClick);
		green_tel.setOnClickListener(myClick);
		green_msg.setOnClickListener(myClick);
		phone.setOnClickListener(myClick);
		sms.setOnClickListener(myClick);

	}

	private void setData() {

		// Each getter result goes straight into a view; an exception from any of them skips the
		// remaining fields but not the gallery below.
		try {
			titleName.append("");
			name.setText(info.getLinkMan());
			tel.setText(info.getTel());
			email.setText(info.getEmail());
			information.setText(info.getInfo());
			qq.setText(info.getQQ());
			boMan.setText(info.getLinkMan());
			boTel.setText(info.getTel());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty Image string hides the whole gallery; otherwise the string holds URLs joined by
		// '|', which is escaped because split takes a regular expression.
		if (info.getImage().equals("")) {
			layoutImage.setVisibility(View.GONE);
		} else {
			String[] arr = info.getImage().split("\\|");
			Log.i("长度", arr.length + "长" + info.getImage());
			for (int i = 0; i < arr.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.used_pager_layout, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				loader.displayImage(arr[i], image, options);

				dataView.add(view);
			}

			// For example, "a.jpg|b.jpg" gives two pages, and the counter starts at "1/2".
			textNum.setText("1/" + dataView.size());

			viewpager.setAdapter(new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					return dataView.size();
				}

				// Only detaches the view from the pager; it stays in dataView and is added again
				// when its page returns.
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView(dataView.get(position));
				}

				@Override
				public int getItemPosition(Object object) {

					return super.getItemPosition(object);
				}

				// Pages are the prebuilt views from dataView, and each view is its own key object,
				// which isViewFromObject compares by identity.
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(dataView.get(position));
					return dataView.get(position);
				}

			});

			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int i) {

					// The pager index is 0-based, so selecting index 1 of 2 shows "2/2".
					textNum.setText((i + 1) + "/" + dataView.size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}

		handler.sendEmptyMessage(5);
	}

	// 构建参数
	private String creatParams() {
		// The request body holds only siteID and the listing ID, wrapped with the server method
		// name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", Id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetShouGouInfo", jo);
		return params;
	}

	// 解析结果
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// A missing ServerInfo, an empty array or any missing field throws JSONException;
				// it is caught here, so info keeps its previous value, which is null before the
				// first success.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject
							.getJSONArray("ServerInfo");
					// Only the first element of ServerInfo is read.
					JSONObject infoObject = newsarray.getJSONObject(0);

					String ID = infoObject.getString("ID");
					String Title = infoObject.getString("Title");
					String LinkMan = infoObject.getString("LinkMan");
					String Tel = infoObject.getString("Tel");
					String QQ = infoObject.getString("QQ");
					String Email = infoObject.getString("Email");
					String Addr = infoObject.getString("Addr");
					String Info = infoObject.getString("Info");
					String Image = infoObject.getString("Image");

					info = new UsedShangInfo(ID, Title, LinkMan, Tel, QQ,
							Email, Addr, Info, Image);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
