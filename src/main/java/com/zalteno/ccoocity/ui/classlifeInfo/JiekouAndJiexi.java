/*
 * Builds request strings for the listing service, reacts to the publish reply, and shows two input
 * dialogs. Callers fill the public upload fields, call creatParamsFuwu to turn them into a
 * request, and pass the server's reply to setparJson. dialogstr and getTimer keep their state in
 * instance fields and report choices through a getStrNumTime callback, so one instance should run
 * one dialog at a time. While the multi-select dialog is open, it and MyduoAdapter share
 * multiFlags, single and getName.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息的参数拼装、结果解析，以及多选列表和时间选择对话框
 * 
 */
public class JiekouAndJiexi {
	/**
	 * Fixed option labels. Within this class only xiaoshi and fenzhong are read, by getTimer,
	 * where a picker's index picks the label shown.
	 */
	public static String[] jiazhens = { "一年(含)一下", "二年", "三年", "四年", "五年",
			"六年", "七年", "八年", "九年", "十年(含)以上" };
	public static String[] leixings = { "个人", "公司" };
	public static String[] zhujias = { "住家", "不住家", "都可以" };
	public static String[] xingbies = { "男", "女" };
	public static String[] shangmens = { "上门服务", "不上门服务" };
	public static String[] leixings01 = { "个人", "机构" };
	public static String[] shenfen = { "大学生", "专业教师", "外教", "其他" };
	public static String[] jingyan = { "有", "无" };
	public static String[] banxuexz = { "私立", "公立" };
	public static String[] jiajiaojigou = { "小学", "初中", "高中" };
	public static String[] zhiyejingneg = { "脱产班", "周末班", "工作日班", "网络班" };
	public static String[] ItPeixun = { "脱产班", "周末班", "工作日班", "网络班" };
	public static String[] changdi = { "企业内部", "外部场地" };
	public static String[] fudaojieduan = { "小学", "初中", "高中" };
	public static String[] xueli = { "初中", "高中", "专科", "本科", "研究生", "预科",
			"语言学校", "MBA游学" };
	public static String[] duixiang = { "少儿/幼儿", "成人", "女子", "男士" };

	public static String[] leixing = { "投资移民", "技术移民", "劳务移民" };
	public static String[] jibie = { "入门/初级", "中级", "高级" };
	public static String[] shoukexingshi = { "一对一", "小班", "大班", "脱产班" };
	public static String[] zhouqi = { "1个月以内", "1-3个月", "3-6个月", "6个月-1年",
			"一年以上" };
	public static String[] qianzhen = { "个人签证", "团体签证" };
	public static String[] wangfan = { "单向", "双向" };
	public static String[] lsleixing = { "律师", "律师事务所" };
	public static String[] tongdao = { "公路", "铁路", "航空", "河运", "海运" };
	public static String[] yanshen = { "上门提货", "送货上门" };
	public static String[] lishi = { "1~3年", "3~5年", "5~10年", "10年以上" };
	public static String[] jinge = { "1~5万", "5~10万", "10~20万", "20~50万",
			"50万以上" };
	public static String[] jingyin = { "经销", "代理", "特许", "合作", "自由连锁", "直营",
			"其他" };
	public static String[] chuxing = { "自驾游", "跟团游", "自由行" };
	public static String[] tianshu = { "1天", "2天", "3天", "4天", "5天", "6天", "7天",
			"8天", "9天", "10天", "11天", "12天", "13天", "14天", "15天" };
	public static String[] wangfanjiaot = { "汽车", "火车", "飞机", "高铁" };
	public static String[] zsleixing = { "教练招生", "驾校招生" };
	public static String[] xiaoshi = { "00", "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23" };
	/**
	 * Minute labels in ten-minute steps, so index n stands for n times ten minutes; for example,
	 * index 3 shows 30.
	 */
	public static String[] fenzhong = { "00", "10", "20", "30", "40", "50" };

	// 发布结果
	JsonGroupDeta entity = null;
	// 上传参数
	public int ID = 0;// 主键
	/**
	 * creatParamsFuwu copies the fields below into the request, with two exceptions: siteID takes
	 * the cityId argument instead of this field, and the ID key is always sent as 0.
	 */
	public int siteID = 0;// 站点ID
	public String userName = "";// 姓名
	public String title = "";// 标题
	public int classID1 = 0;// 大类ID
	public int classID2 = 0;// 小类ID

	public int classID3_1 = 0;
	public int classID3_2 = 0;
	public int classID3_3 = 0;
	public int classID3_4 = 0;
	public int classID3_5 = 0;

	public int source = 0;
	public String fwarea = "";// 行政区
	public int areaID = 0;// 行政区ID
	public String address = "";// 详细地址
	public int dx1 = 0;
	public int dx2 = 0;
	public int dx3 = 0;
	public int dx4 = 0;
	public String fx1 = "";
	public String fx2 = "";
	public String company = "";// 公司名称
	public String info = "";// 详细信息
	public String linkMan = "";// 联系人
	public String tel = "";// 电话
	public String email = "";// 邮箱
	public String qq = "";// qq
	public String images = "";// 图片
	public String passWord = "";// 密码
	/**
	 * Read from CcooApp.ip once, when the instance is created, so this object does not see a later
	 * change to CcooApp.ip.
	 */
	public String ip = CcooApp.ip;

	/**
	 * 拼装获取区域列表的请求参数
	 * 
	 * @param cityId
	 * @return
	 */
	public String creatParamsQian(int cityId) {
		// Builds a PHSocket_GetNewHouseZoneList request that carries only siteID.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	/**
	 * 数据上传网络之后 解析
	 * 
	 * @param strjson
	 * @param context
	 * @return
	 */
	public boolean setparJson(String strjson, Context context) {
		// 解析数据
		boolean istrue = false;
		// Success means the parsed reply has code 1000 or 1001. In that case it shows a toast,
		// returns to ReleasemainActivity and finishes the caller, so context must be an Activity
		// or the cast throws ClassCastException. A null reply or text that does not parse shows a
		// failure toast, and any other code shows the server's own message. Returns true only on
		// success.
		if (strjson != null) {
			entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000
					|| entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(context, ReleasemainActivity.class);
				intent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				// CLEAR_TOP with SINGLE_TOP brings back an existing ReleasemainActivity from the
				// stack, removes the screens above it, and delivers the intent to that activity
				// instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
				Activity activity = (Activity) context;
				activity.finish();
				istrue = true;
			} else {
				Toast.makeText(context, entity != null ? entity.getMessageList().getMessage()
						: "信息发布失败", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_LONG).show();
		}
		return istrue;
	}

	/**
	 * 拼装发布信息的请求参数
	 * 
	 * @param cityId
	 * @return
	 */
	public String creatParamsFuwu(int cityId) {
		// A JSONException stops the puts at that key, and the request is still built from the keys
		// added so far.
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", userName);// 姓名
			jo.put("title", title);// 标题
			jo.put("classID1", classID1);// 大类ID
			jo.put("classID2", classID2);// 小类ID
			jo.put("classID3_1", classID3_1);
			jo.put("classID3_2", classID3_2);
			jo.put("classID3_3", classID3_3);
			jo.put("classID3_4", classID3_4);
			jo.put("classID3_5", classID3_5);
			
			jo.put("source", source);
			jo.put("fwarea", fwarea);// 行政区名称
			jo.put("areaID", areaID);// 行政区ID
			jo.put("address", address);// 详细地址
			jo.put("dx1", dx1);

			jo.put("dx2", dx2);
			jo.put("dx3", dx3);
			jo.put("dx4", dx4);
			jo.put("fx1", fx1);
			jo.put("fx2", fx2);
			
			jo.put("company", company);// 公司名称
			jo.put("info", info);// 详细信息
			jo.put("linkMan", linkMan);// 联系人
			jo.put("tel", tel);// 电话
			jo.put("email", email);// 邮箱
			jo.put("qq", qq);// qq
			jo.put("images", images);// 图片
			jo.put("passWord", passWord);// 密码
			jo.put("siteID", cityId);
			jo.put("ID", 0);// 主键
			jo.put("ip", ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetLiveInfoInfoAdd",
				jo);
		return params;
	}

	/**
	 * 多选列表对话框 result显示的字符串 equipments选中的序号 single已选数量 multiFlags选中状态 tag标签
	 * 
	 */
	private Dialog mMultiDialog;
	Context context11;
	TextView textView_rec_fuwu;
	/**
	 * Working copy of the checked state, one entry per label in getName. The rows and the confirm
	 * handler both read and write it.
	 */
	private boolean[] multiFlags;
	/**
	 * Count of checked items. It starts from the caller's size1, changes with each checkbox
	 * change, and is compared with 5 to lock the unchecked rows.
	 */
	private int single = 0;;
	private String[] getName;
	private MyduoAdapter mAdapter;
	private String result;
	private String equipments;
	private int tag;
	getStrNumTime getstrtime;

	/**
	 * Callback shared by both dialogs: getDuoNum after the multi-select confirm, and getNumTime
	 * after the time confirm.
	 */
	public interface getStrNumTime {
		public void getDuoNum(String result, String equipments,
				boolean[] multiFlags, int single, int tag);

		public void getNumTime(String time);
	}

	/**
	 * Shows a multi-select list of getName1 with the states in multiFlag1. size1 should equal the
	 * number of true entries, because the five-item limit counts from it. multiFlag1 must be at
	 * least as long as getName1, or drawing a row throws ArrayIndexOutOfBoundsException.
	 */
	public void dialogstr(final Context context1, String title1, int size1,
			boolean[] multiFlag1, final TextView textView_rec_fuwu1,
			final String[] getName1, final getStrNumTime getstrtime1,
			final int tagValue) {
		tag = tagValue;
		getstrtime = getstrtime1;
		// Copies the flags so the caller's array stays unchanged if the dialog is dismissed
		// without confirming. The confirm callback passes back this copy.
		multiFlags = new boolean[multiFlag1.length];
		for (int i = 0; i < multiFlag1.length; i++) {
			multiFlags[i] = multiFlag1[i];
		}
		single = size1;
		context11 = context1;
		textView_rec_fuwu = textView_rec_fuwu1;
		getName = getName1;
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(context11);
		multiBuilder.setTitle(title1);
		View view = LayoutInflater.from(context11).inflate(
				R.layout.release_home_fell_list, null);
		ListView listv = (ListView) view.findViewById(R.id.listView1);
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);
		multiBuilder.setView(view);
		multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Rebuilds both strings from scratch in index order: names joined by "/" for
				// display, and 1-based positions joined by "," for the request. With names {A, B,
				// C} and flags {true, false, true}, result is "A/C" and equipments is "1,3".
				result = "";
				equipments = "";
				for (int i = 0; i < multiFlags.length; i++) {
					if (multiFlags[i]) {
						if (result.length() > 0) {
							equipments = equipments + "," + (i + 1);
							result = result + "/" + getName[i];
						} else {
							equipments = "" + (i + 1);
							result = getName[i];
						}
					}
				}
				// With nothing selected, the label shows the prompt 请选择 instead of going blank,
				// and the callback still receives empty strings.
				if (result.length() == 0) {
					textView_rec_fuwu.setText("请选择");
				} else {
					textView_rec_fuwu.setText(result);
				}
				getstrtime1.getDuoNum(result, equipments, multiFlags, single,
						tag);
			}
		});
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
		// 对话框高度不超过屏幕高度的 70%
		WindowManager.LayoutParams params = mMultiDialog.getWindow().getAttributes();
		// For example, a screen height of 1920 caps the dialog at 1344.
		if (params.height > CcooApp.mScreenHeight * 0.7) {
			params.height = (int) (CcooApp.mScreenHeight * 0.7);
		}
		mMultiDialog.getWindow().setAttributes(params);
	}

	/**
	 * Row adapter for the multi-select list. getItem and getItemId return placeholders because
	 * each row is built directly from getName and multiFlags.
	 */
	private class MyduoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return getName == null ? 0 : getName.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int pop = position;
			// Inflates a new row on every call instead of reusing convertView, so each row starts
			// out clickable. A redraw after the count changes therefore applies or lifts the lock
			// afresh.
			View conver = LayoutInflater.from(context11).inflate(
					R.layout.release_home_fell_item, parent, false);
			TextView textView = (TextView) conver
					.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver
					.findViewById(R.id.checkBox1);
			textView.setText(getName[position]);
			// The checked state is set before the listener is attached, so drawing a row never
			// changes single.
			if (multiFlags[position]) {
				checkBox1.setChecked(true);
			} else {
				checkBox1.setChecked(false);
			}
			checkBox1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Keeps multiFlags and single in step with the box. Reaching 5 checked
							// redraws the list so the unchecked rows lock, and dropping from 5
							// back to 4 redraws it so they unlock.
							multiFlags[pop] = isChecked;
							if (isChecked) {
								single++;
								if (single >= 5) {
									mAdapter.notifyDataSetChanged();
								}
							} else {
								single--;
								if (single == 4) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}

					});
			// Tapping anywhere on the row toggles the box, which runs the listener above.
			conver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkBox1.isChecked()) {
						checkBox1.setChecked(false);
					} else {
						checkBox1.setChecked(true);
					}
				}
			});
			// 已选满 5 项时，未选中的条目不可再点击
			if (single >= 5 && !multiFlags[position]) {
				conver.setClickable(false);
				checkBox1.setClickable(false);
			}
			return conver;
		}
	}

	/**
	 * 营业时间选择，使用多个时间控件
	 * 
	 * 参数 time原始时间，texttime 显示的时间 getstrtime 接口回调
	 */
	String time;
	TextView texttime;

	/**
	 * Shows four pickers for opening and closing hour and minute. time1 must hold four
	 * comma-separated integers that are picker indices into xiaoshi and fenzhong, not minutes;
	 * fewer parts or non-numbers throw before any dialog appears. For example, "9,3,18,0" shows as
	 * 09:30至18:00. When CcooApp.sdkflag is false, only a toast is shown.
	 */
	@SuppressLint("NewApi")
	public void getTimer(final Context context, String time1,
			TextView texttime1, final getStrNumTime getstrtime1) {
		time = time1;
		texttime = texttime1;
		getstrtime = getstrtime1;
		final NumberPicker np2;
		final NumberPicker np3;
		final NumberPicker np4;
		final NumberPicker np5;
		int hour1 = Integer.parseInt(time.split(",")[0]);
		int minute1 = Integer.parseInt(time.split(",")[1]);
		int hour2 = Integer.parseInt(time.split(",")[2]);
		int minute2 = Integer.parseInt(time.split(",")[3]);
		if (CcooApp.sdkflag) {
			AlertDialog.Builder multiBuilder = new AlertDialog.Builder(context);
			multiBuilder.setTitle("营业时间");
			View view = LayoutInflater.from(context).inflate(R.layout.dialog,
					null);
			np2 = (NumberPicker) view.findViewById(R.id.np31);
			np2.setMinValue(0);
			np2.setMaxValue(0 + xiaoshi.length - 1);
			np2.setValue(hour1);
			np2.setDisplayedValues(xiaoshi);
			np2.setOnLongPressUpdateInterval(100);

			np3 = (NumberPicker) view.findViewById(R.id.np312);
			np3.setMinValue(0);
			np3.setMaxValue(0 + fenzhong.length - 1);
			np3.setValue(minute1);
			np3.setDisplayedValues(fenzhong);
			np3.setOnLongPressUpdateInterval(100);

			np4 = (NumberPicker) view.findViewById(R.id.np313);
			np4.setMinValue(0);
			np4.setMaxValue(0 + xiaoshi.length - 1);
			np4.setValue(hour2);
			np4.setDisplayedValues(xiaoshi);
			np4.setOnLongPressUpdateInterval(100);

			np5 = (NumberPicker) view.findViewById(R.id.np314);
			np5.setMinValue(0);
			np5.setMaxValue(0 + fenzhong.length - 1);
			np5.setValue(minute2);
			np5.setDisplayedValues(fenzhong);
			np5.setOnLongPressUpdateInterval(100);
			// The positive button carries the cancel label and has no listener, so it only closes
			// the dialog. The confirm action is on the negative button.
			multiBuilder.setPositiveButton("取消", null);
			multiBuilder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stores the indices in the same format as time1, so the caller can
							// pass this string back in next time.
							time = np2.getValue() + "," + np3.getValue() + ","
									+ np4.getValue() + "," + np5.getValue();
							getstrtime.getNumTime(time);
							texttime.setText(xiaoshi[np2.getValue()] + ":"
									+ fenzhong[np3.getValue()] + "至"
									+ xiaoshi[np4.getValue()] + ":"
									+ fenzhong[np5.getValue()]);
						}
					});
			multiBuilder.setView(view);
			multiBuilder.create().show();
		} else {
			Toast.makeText(context, "手机版本过低", Toast.LENGTH_LONG).show();
		}

	}
}
