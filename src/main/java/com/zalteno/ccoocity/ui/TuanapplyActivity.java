/*
 * Runs a group-buy signup form for a housing listing: the title, signup count and listing id come
 * from the launching Intent, and six selector labels each open a drop-down list of fixed options.
 * The choice is kept as a 1-based id per category. Submitting checks the fields in a fixed order,
 * turns the ids and typed text into a JSON request sent through SocketManager2, and shows a
 * progress dialog. MyHandler receives the reply on the main thread, clears the busy state and
 * passes success payloads to parsernewspage. A reply code of 1000 closes the page.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购报名
 */
public class TuanapplyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 团购的节目title
	 */
	public static String TUAN_TITLE = "tuan_title";
	/**
	 * 已报名人数
	 */
	public static String GROUPON_SUM = "Groupon_Sum";
	// 返回
	private TextView tv_back_apply, textView_apply_title1, textView_apply_title4, textView_apply_occupation, textView_apply_age, textView_apply_area, textView_apply_type, textView_apply_down,
			textView_apply_total;
	// 提交
	private Button button_user_apply;
	// 性别选择器
	private RadioGroup radioGroup_apply_sex, radioGroup_apply_claim;
	// 姓名，全号码，理想楼层，其他要求；
	private EditText editText_user_apply_name, editText_user_apply_all, editText_user_apply_num, editText_user_apply_messge;
	/**
	 * True from onCreate until after onDestroy; MyHandler ignores every message while it is false,
	 * so replies arriving after the page is destroyed never touch its views.
	 */
	private boolean exit = true;
	private MyProgressDialog pdDialog;
	private ScrollView scrollView_apply;
	/**
	 * Blocks repeat submits: a click sends a request only while this is true, it is set false just
	 * before sending, and MyHandler sets it back to true on any reply.
	 */
	private boolean tazone = true;
	// 网络请求
	private SocketManager2 manager;

	/**
	 * Read once when the activity is constructed and sent as the "ip" field of the request.
	 */
	private String IP = CcooApp.ip;
	// 页面传值
	private int xlp_id;
	private int cityId;
	/**
	 * Recreated on every selector click; row clicks in MyshaixuanAdapter dismiss whichever window
	 * is current.
	 */
	private PopupWindow popupWindow;
	private MyshaixuanAdapter shaixuanAdapter;
	// Id记录值
	// 职业
	private int occupationId = 0;
	// 年龄
	private int ageId = 0;
	// 面积
	private int areaId = 0;
	// 户型
	private int typeId = 0;
	// 总价
	private int totalId = 0;
	// 首付
	private int downId = 0;

	/**
	 * Option labels per category; a chosen row stores index + 1, so picking "国企" (index 2) stores
	 * occupationId 3 and 0 still means nothing chosen.
	 */
	private String[] occupation = { "个体商户", "事业单位公务员", "国企", "私企职员", "外企职员", "自由职业", "其他" };
	private String[] age = { "18~25岁", "25~30岁", "30~35岁", "35~40岁", "40~50岁", "50岁以上" };
	private String[] area = { "50m²以下", "50~60m²", "60~70m²", "70~80m²", "80~90m²", "90~100m²", "100~120m²", "120~140m²", "140~180m²", "180m²以上" };
	private String[] type = { "一室一厅", "两室一厅", "两室两厅", "三室一厅", "三室两厅", "四室及以上", "复试", "别墅", "商铺" };
	private String[] down = { "10万以下", "10~20万", "20~30万", "30~40万", "40~50万", "50~60万", "60~80万", "80~100万", "100~150万", "150~200万", "200万以上" };
	// 1代表点击的是职业，2代表年龄，3代表面积，4代表户型，5代表总价,6代表首付
	private int ttyype = 0;
	/**
	 * Built at field initialisation so it already exists when onCreate hands it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onDestroy() {
		// Dropping queued messages and the handler reference means no queued reply can reach this
		// destroyed activity; exit is also cleared afterwards as a second guard.
		if (handler != null) {
			//清空所有消息回调和和发送消息
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tuan_apply_activ);
		exit = true;

		pdDialog = new MyProgressDialog(this);

		textView_apply_title1 = (TextView) findViewById(R.id.textView_apply_title1);
		textView_apply_title4 = (TextView) findViewById(R.id.textView_apply_title4);
		tv_back_apply = (TextView) findViewById(R.id.tv_back_apply);

		textView_apply_occupation = (TextView) findViewById(R.id.textView_apply_occupation);
		textView_apply_age = (TextView) findViewById(R.id.textView_apply_age);

		editText_user_apply_name = (EditText) findViewById(R.id.editText_user_apply_name);
		radioGroup_apply_sex = (RadioGroup) findViewById(R.id.radioGroup_apply_sex);
		editText_user_apply_all = (EditText) findViewById(R.id.editText_user_apply_all);

		textView_apply_area = (TextView) findViewById(R.id.textView_apply_area);
		textView_apply_type = (TextView) findViewById(R.id.textView_apply_type);
		textView_apply_down = (TextView) findViewById(R.id.textView_apply_down);
		textView_apply_total = (TextView) findViewById(R.id.textView_apply_total);

		radioGroup_apply_claim = (RadioGroup) findViewById(R.id.radioGroup_apply_claim);
		editText_user_apply_num = (EditText) findViewById(R.id.editText_user_apply_num);
		editText_user_apply_messge = (EditText) findViewById(R.id.editText_user_apply_messge);

		button_user_apply = (Button) findViewById(R.id.button_user_apply);

		scrollView_apply = (ScrollView) findViewById(R.id.scrollView_apply);

		tv_back_apply.setOnClickListener(this);
		button_user_apply.setOnClickListener(this);

		textView_apply_occupation.setOnClickListener(this);
		textView_apply_age.setOnClickListener(this);
		textView_apply_area.setOnClickListener(this);
		textView_apply_type.setOnClickListener(this);
		textView_apply_down.setOnClickListener(this);
		textView_apply_total.setOnClickListener(this);

		// 楼层
		radioGroup_apply_claim.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The same radio_apply1 test decides in onClick whether a floor is required and in
				// creatParams whether "lcyaoqiu" is empty.
				if (checkedId == R.id.radio_apply1) {
					editText_user_apply_num.setVisibility(View.GONE);
				} else {
					editText_user_apply_num.setVisibility(View.VISIBLE);
				}
			}
		});

		// A missing title extra concatenates as "null" inside the brackets; missing count and
		// listing id fall back to 0.
		Intent intent = getIntent();
		if (intent != null) {
			textView_apply_title1.setText("《" + intent.getStringExtra(TUAN_TITLE) + "》团购报名");
			// 报名人数
			textView_apply_title4.setText(intent.getIntExtra(GROUPON_SUM, 0) + "人" + "已报名");
			xlp_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
		}

		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// Binds the network manager to MyHandler, which is how request results come back to this
		// screen.
		manager = new SocketManager2(handler);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 提交
		case R.id.button_user_apply:
			// When isCanConnect returns false the click does nothing. Checks run in order
			// occupation, age, name, phone, area, type, total, down, then floor and other
			// requirements; the first failure focuses that field, shows a toast and stops.
			if (utils.isCanConnect()) {
				// 判断必填项是否为空
				if (textView_apply_occupation.getText().equals("职业")) {
					getFocus(textView_apply_occupation);
					Toast.makeText(this, "请选择职业", Toast.LENGTH_SHORT).show();
				} else if (textView_apply_age.getText().equals("年龄")) {
					getFocus(textView_apply_age);
					Toast.makeText(this, "请选择年龄", Toast.LENGTH_SHORT).show();
				} else if (editText_user_apply_name.getText().toString().trim().length() > 0) {

					// 手机号码
					if (editText_user_apply_all.getText().toString().trim().length() > 0 && isMobileNO(editText_user_apply_all.getText().toString().trim())) {

						// 面积
						if (textView_apply_area.getText().equals("房屋面积要求")) {
							getFocus(textView_apply_area);
							Toast.makeText(this, "请选择房屋面积", Toast.LENGTH_SHORT).show();

						} else if (textView_apply_type.getText().equals("房屋户型要求")) {
							getFocus(textView_apply_type);
							Toast.makeText(this, "请选择房屋户型", Toast.LENGTH_SHORT).show();
						} else if (textView_apply_total.getText().equals("房屋总价预算")) {
							getFocus(textView_apply_total);
							Toast.makeText(getApplicationContext(), "请选择房屋总价", Toast.LENGTH_SHORT).show();
						} else if (textView_apply_down.getText().equals("首付金额")) {
							getFocus(textView_apply_down);
							Toast.makeText(getApplicationContext(), "请选择首付金额", Toast.LENGTH_SHORT).show();
						} else {
							// With radio_apply1 checked no floor is needed, so only the
							// other-requirements text is checked before sending.
							if (radioGroup_apply_claim.getCheckedRadioButtonId() == R.id.radio_apply1) {
								if (editText_user_apply_messge.getText().toString().trim().length() > 0) {
									if (tazone) {
										pdDialog.show();
										tazone = false;
										manager.request(creatParams(), 0, 1);
									}

								} else {
									getFocus(editText_user_apply_messge);
									Toast.makeText(this, "其他要求不能为空", Toast.LENGTH_SHORT).show();
								}
							} else {
								// Integer.parseInt throws for non-digit text or values beyond int
								// range, such as "abc" or "99999999999"; the catch then ends the
								// click with no toast and no request.
								try {
									// The floor must parse to a positive number, so "0" or "-3"
									// reach the "理想楼层不能为空或0" toast.
									if (editText_user_apply_num.getText().toString().trim().length() > 0 && Integer.parseInt(editText_user_apply_num.getText().toString().trim()) > 0) {
										if (editText_user_apply_messge.getText().toString().trim().length() > 0) {
											if (tazone) {
												pdDialog.show();
												tazone = false;
												manager.request(creatParams(), 0, 1);
											}
										} else {
											getFocus(editText_user_apply_messge);
											Toast.makeText(getApplicationContext(), "其他要求不能为空", Toast.LENGTH_SHORT).show();
										}
									} else {
										getFocus(editText_user_apply_num);
										Toast.makeText(getApplicationContext(), "理想楼层不能为空或0", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
								}
							}
						}
					} else {
						getFocus(editText_user_apply_all);
						Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					}

				} else {
					getFocus(editText_user_apply_name);
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		case R.id.tv_back_apply:
			this.finish();
			break;
		// 职业
		case R.id.textView_apply_occupation:
			// The scroll uses View.getY, the reason for the NewApi suppression, and only runs when
			// CcooApp.sdkflag is set; the target is the label's Y plus 65 pixels.
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int) textView_apply_occupation.getY() + 65);
			}
			// Must be set before getpopview because the new adapter reads ttyype in getCount,
			// getView and its row click handler.
			ttyype = 1;
			getpopview(textView_apply_occupation);
			break;
		// 年龄
		case R.id.textView_apply_age:
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int) textView_apply_age.getY() + 65);
			}
			ttyype = 2;
			getpopview(textView_apply_age);
			break;
		// 面积
		case R.id.textView_apply_area:
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int) textView_apply_area.getY() + 65);
			}
			ttyype = 3;
			getpopview(textView_apply_area);
			break;
		// 户型
		case R.id.textView_apply_type:
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int) textView_apply_type.getY() + 65);
			}
			ttyype = 4;
			getpopview(textView_apply_type);
			break;
		// 总价
		case R.id.textView_apply_total:
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int) textView_apply_total.getY() + 65);
			}
			ttyype = 5;
			getpopview(textView_apply_total);
			break;
		// 首付
		case R.id.textView_apply_down:
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int) textView_apply_down.getY() + 65);
			}
			ttyype = 6;
			getpopview(textView_apply_down);
			break;
		default:
			break;
		}
	}

	/**
	 * 正则表达式验证电话号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13, 14, 16, 18 or 19 and any digit, or 15 or 17
		// and any digit except 4. For example, "13812345678" passes, while "15412345678" and "1381234567" fail.
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(16[0-9])|(17[^4,\\D])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 筛选
	 * 
	 * @param textView
	 *            來自哪個view的點擊抬头
	 */
	private void getpopview(TextView textView) {
		// Builds a fresh list popup exactly as wide as the tapped label; the list height is set
		// from its measured rows by UtilityForListView.
		View pview = LayoutInflater.from(this).inflate(R.layout.tuan_pop_list, null);

		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listview = (ListView) pview.findViewById(R.id.listView_auth_item_auth);
		listview.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listview);
		android.view.ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.width = textView.getWidth();
		listview.setLayoutParams(params);
		popupWindow = new PopupWindow(pview, textView.getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// An outside-touchable, focusable popup with a background drawable closes when the user
		// touches outside it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// The four text inputs are disabled while the list shows and re-enabled here, so any
		// dismissal, whether by a row click or an outside touch, restores them.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				for (int i = 0; i < 1; i++) {
					editText_user_apply_name.setEnabled(true);
					editText_user_apply_all.setEnabled(true);
					editText_user_apply_num.setEnabled(true);
					editText_user_apply_messge.setEnabled(true);
				}

			}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(textView, 0, 0);
			for (int i = 0; i < 1; i++) {
				editText_user_apply_name.setEnabled(false);
				editText_user_apply_all.setEnabled(false);
				editText_user_apply_num.setEnabled(false);
				editText_user_apply_messge.setEnabled(false);

			}
		} else {
			popupWindow.dismiss();
		}
	}

	// 筛选适配器
	private class MyshaixuanAdapter extends BaseAdapter {
		/**
		 * Row count and row text both switch on ttyype; any value outside 1 to 6 gives an empty
		 * list.
		 */
		LayoutInflater mLayoutInflater = LayoutInflater.from(TuanapplyActivity.this);

		@Override
		public int getCount() {
			int count = 0;
			switch (ttyype) {
			case 1:
				count = occupation.length;
				break;
			case 2:
				count = age.length;
				break;
			case 3:
				count = area.length;
				break;
			case 4:
				count = type.length;
				break;
			case 5:
				count = down.length;
				break;
			case 6:
				count = down.length;
				break;
			default:
				break;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Row clicks are handled on each row's TextView, not through getItem, so its value is
			// not read by this code.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int posi = position;
			// Inflates a new row for every call instead of reusing convertView; the lists have at
			// most 11 rows.
			View v = mLayoutInflater.inflate(R.layout.authority_item, parent, false);
			TextView tView = (TextView) v.findViewById(R.id.textView_authority_item);
			switch (ttyype) {
			case 1:
				tView.setText(occupation[position]);
				break;
			case 2:
				tView.setText(age[position]);
				break;
			case 3:
				tView.setText(area[position]);
				break;
			case 4:
				tView.setText(type[position]);
				break;
			case 5:
				tView.setText(down[position]);
				break;
			case 6:
				tView.setText(down[position]);
				break;
			default:
				break;
			}

			// Dismisses the popup first, which re-enables the inputs, then writes the chosen label
			// and stores posi + 1 as that category's id.
			tView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					popupWindow.dismiss();
					switch (ttyype) {
					case 1:
						textView_apply_occupation.setText(occupation[posi]);
						occupationId = (posi + 1);
						break;
					case 2:
						textView_apply_age.setText(age[posi]);
						ageId = (posi + 1);
						break;
					case 3:
						textView_apply_area.setText(area[posi]);
						areaId = (posi + 1);
						break;
					case 4:
						textView_apply_type.setText(type[posi]);
						typeId = (posi + 1);
						break;
					case 5:
						textView_apply_total.setText(down[posi]);
						totalId = (posi + 1);
						break;
					case 6:
						textView_apply_down.setText(down[posi]);
						downId = (posi + 1);
						break;
					default:
						break;
					}

				}
			});
			return v;

		}

	}

	// 创建参数请求
	private String creatParams() {
		// Builds the signup body: siteID, the six selector ids, name, sex, phone, floor text,
		// other requirements, listing id and IP.
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
			jo.put("position", occupationId);
			jo.put("age", ageId);
			jo.put("trueName", editText_user_apply_name.getText().toString().trim());
			// radio_sex01 sends 0; any other state, including nothing checked, sends 1.
			if (radioGroup_apply_sex.getCheckedRadioButtonId() == R.id.radio_sex01) {
				jo.put("sex", 0);
			} else {
				jo.put("sex", 1);
			}
			jo.put("phone", editText_user_apply_all.getText().toString().trim());
			jo.put("area", areaId);
			jo.put("apartment", typeId);
			jo.put("budget", totalId);
			jo.put("money", downId);
			// With radio_apply1 the floor is sent as an empty string; otherwise the digits gain
			// the 楼 suffix, e.g. "12" becomes "12楼".
			if (radioGroup_apply_claim.getCheckedRadioButtonId() == R.id.radio_apply1) {
				jo.put("lcyaoqiu", "");
			} else {
				jo.put("lcyaoqiu", editText_user_apply_num.getText().toString().trim() + "楼");
			}
			jo.put("content", editText_user_apply_messge.getText().toString().trim());
			jo.put("xlpID", xlp_id);
			jo.put("ip", IP);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Wraps the operation name and JSON into the request string that manager.request sends.
		String xml = Parameter.createnewsParam("PHSocket_SetHouseGrouponAdd", jo);
		return xml;
	}

	/**
	 * Holds the activity only weakly, so queued network replies do not keep a closed page in
	 * memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<TuanapplyActivity> ref;

		public MyHandler(TuanapplyActivity activity) {
			ref = new WeakReference<TuanapplyActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final TuanapplyActivity activity = ref.get();
			if (activity != null) {
				// Every message, success or not, first re-enables submitting and hides the
				// progress dialog before the what code is handled.
				if (activity.exit) {
					activity.tazone = true;
					activity.pdDialog.dismiss();
					switch (msg.what) {
					// what 0 carries the server's response string in obj; -1 and -2 both show the
					// failure toast; other codes only reset the busy state.
					case 0:
						String xString = (String) msg.obj;
						activity.parsernewspage(xString);
						break;

					case -1:
						Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();

						break;
					case -2:
						Toast.makeText(activity, "报名失败", Toast.LENGTH_SHORT).show();

						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 解析报名方法
	 * 
	 * @param xString
	 */
	private void parsernewspage(String xString) {
		// Expects a body like {"MessageList":{"code":1000}}; 1000 shows success and closes the
		// page. Any other code, a missing key (JSONException) or a null string shows the failure
		// toast and leaves the form open for another try.
		if (xString != null) {
			try {
				JSONObject su = new JSONObject(xString);
				JSONObject messageList = su.getJSONObject("MessageList");
				int code = messageList.getInt("code");

				if (code == 1000) {
					// 报名成功
					Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
					// 关闭当前页,
					finish();
				} else {
					Toast.makeText(this, "报名失败", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(this, "报名失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "报名失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired on every visible activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
