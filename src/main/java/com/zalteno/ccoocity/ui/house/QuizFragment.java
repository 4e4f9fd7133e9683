/*
 * A form fragment where a user leaves a message about buying or renting a home, sent with the
 * zj_id read from the host activity's intent. Tapping a picker field sets ttyype and opens a popup
 * list. MyshaixuanAdapter reads ttyype and agent1 to pick the option array, then writes the chosen
 * label and a 1-based index back into fields. The submit button checks each field in a fixed
 * order, stopping at the first gap. Only then does creatParams build the JSON that SocketManager2
 * sends. MyHandler receives the reply, closes the progress dialog and clears the tazone busy flag.
 */
package com.zalteno.ccoocity.ui.house;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends Fragment implements View.OnClickListener {

	private TextView tv_back;
	private ImageView btn_map;
	private ImageView btn_search;
	private TextView tv_title;
	private RadioGroup radioGroup_apply_agent;
	private RadioGroup radioGroup_apply_claim;
	private RadioGroup radioGroup_apply_sex;
	
	private EditText editText_user_apply_num;
	private EditText editText_user_apply_messge;
	private EditText editText_user_apply_name;

	private EditText editText_user_apply_tel;
	/**
	 * These picker TextViews also hold validation state: submit compares their current text with
	 * the prompt each one shows before a pick, so changing a prompt string breaks that check.
	 */
	private TextView textView_apply_proportion;
	private TextView textView_apply_mhey;
	private TextView textView_apply_zongjia;
	private TextView textView_apply_shoufu;
	private TextView textView_apply_zhiye;
	private Button button_user_apply;
	/**
	 * Each ...Index field holds a 1-based index into its option array, with 0 meaning nothing
	 * picked yet, and creatParams sends it as is. For example, picking "60~70m²" (index 2) stores
	 * 3.
	 */
	private int proportionIndex = 0;
	private int hTypeIndex = 0;
	private SocketManager2 manager;
	private int cityId;
	private ScrollView scrollView_apply;


	/**
	 * The buy budget (buyPriceIndex) and the rent budget (rentPriceIndex) are kept apart, so
	 * switching the buy/rent radio back restores the earlier pick for that mode.
	 */
	private int buyPriceIndex = 0;
	private int rentPriceIndex = 0;
	private int paymentIndex = 0;
	private int positionIndex = 0;

	/**
	 * Occupation options; a pick sets positionIndex, which is sent as "position".
	 */
	private String[] zhiye = new String[] { "个体商户", "事业单位公务员", "国企",
			"私企职员", "外企职员", "自由职业", "其他" };
	private String[] proportion = new String[] { "50m²以下", "50~60m²",
			"60~70m²", "70~80m²", "80~90m²", "90~100m²", "100~120m²",
			"120~140m²", "140~180m²", "180m²以上" };
	private String[] type = new String[] { "一室一厅", "两室一厅", "两室两厅", "三室一厅",
		"三室两厅", "四室及以上", "复试", "别墅", "商铺" };
	/**
	 * Serves both the down payment picker (ttyype 4) and the budget picker in buy mode (ttyype 3
	 * while agent1 is true).
	 */
	private String[] shoufu = new String[] { "10万以下", "10~20万", "20~30万",
			"30~40万", "40~50万", "50~60万", "60~80万", "80~100万", "100~150万", "150~200万",
			"200万以上" };
	/**
	 * Used only for the budget picker in rent mode.
	 */
	private String[] zongjia = new String[] { "300元以下", "300-500元",
			"500-800元", "800-1000元", "1000-1500元", "1500-2000元",
			"2000-2500元", "2500-3000元", "3000-5000元", "5000-10000元", "10000元以上" };
	// Option list shown in the popup: 1 area, 2 layout, 3 budget, 4 down payment, 5 occupation
	private int ttyype = 0;
	/**
	 * exit is true from onCreate until onDestroy, and MyHandler ignores replies while it is false.
	 * tazone is true when no request is pending: setmeggce1 clears it on send, and any handled
	 * reply sets it again.
	 */
	private boolean exit = true;
	private boolean tazone = true;

	/**
	 * Holds the fragment through a WeakReference so queued messages don't keep it alive. what 0
	 * carries the response string in obj; -1 and -2 both show the same failure toast.
	 */
	private static class MyHandler extends Handler {
		WeakReference<QuizFragment> ref;

		public MyHandler(QuizFragment activity) {
			ref = new WeakReference<QuizFragment>(activity);
		}


		@Override
		public void handleMessage(Message msg) {
			QuizFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					activity.tazone = true;
					// The dialog is dismissed before the switch, so it closes on every reply code,
					// including ones with no case.
					activity.pdDialog.dismiss();
					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
						break;
					case -1:
						Toast.makeText(activity.getActivity(), "留言提交失败",
								Toast.LENGTH_SHORT).show();
						break;
					case -2:
						Toast.makeText(activity.getActivity(), "留言提交失败",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (handler!= null) {
			// Dropping queued messages and clearing exit means a late reply can't touch views or
			// finish the activity after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		// Created here rather than in onCreateView so it exists before any request can be sent.
		pdDialog = new MyProgressDialog(getActivity());
	}

	private PopupWindow popupWindow;
	private MyshaixuanAdapter shaixuanAdapter;
	public static String ZJID = "zj_id";
	private int zj_id;
	private String IP = CcooApp.ip;
	/**
	 * Created at field initialisation; onCreateView passes it to SocketManager2, which reports
	 * results through it.
	 */
	private MyHandler handler = new MyHandler(this);
	private MyProgressDialog pdDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.agent_quiz_user, container,false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("客户留言");
		radioGroup_apply_agent = (RadioGroup) view.findViewById(R.id.radioGroup_apply_agent);
		radioGroup_apply_claim = (RadioGroup) view.findViewById(R.id.radioGroup_apply_claim);
		radioGroup_apply_sex = (RadioGroup) view.findViewById(R.id.radioGroup_apply_sex);
		editText_user_apply_num = (EditText) view.findViewById(R.id.editText_user_apply_num);
		editText_user_apply_messge = (EditText) view.findViewById(R.id.editText_user_apply_messge);
		editText_user_apply_name = (EditText) view.findViewById(R.id.editText_user_apply_name);
		

		editText_user_apply_tel = (EditText) view
				.findViewById(R.id.editText_user_apply_tel);
		textView_apply_proportion = (TextView) view
				.findViewById(R.id.textView_apply_proportion);
		textView_apply_mhey = (TextView) view
				.findViewById(R.id.textView_apply_mhey);
		textView_apply_zongjia = (TextView) view
				.findViewById(R.id.textView_apply_zongjia);
		textView_apply_shoufu = (TextView) view
				.findViewById(R.id.textView_apply_shoufu);
		textView_apply_zhiye = (TextView) view
				.findViewById(R.id.textView_apply_zhiye);
		button_user_apply = (Button) view
				.findViewById(R.id.button_user_apply);
		scrollView_apply = (ScrollView) view
				.findViewById(R.id.scrollView_apply);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_apply_proportion.setOnClickListener(this);
		textView_apply_mhey.setOnClickListener(this);
		textView_apply_zongjia.setOnClickListener(this);
		textView_apply_shoufu.setOnClickListener(this);
		textView_apply_zhiye.setOnClickListener(this);
		button_user_apply.setOnClickListener(this);
		// Switches between buy (radio_agent01) and rent. Each mode keeps its own budget index, so
		// the budget field shows that mode's last pick or its prompt. Example: with buyPriceIndex
		// 3, returning to buy shows shoufu[2], "20~30万". The down payment field is shown only in
		// buy mode.
		radioGroup_apply_agent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_agent01) {
					agent1= true;
					if (buyPriceIndex==0) {
						textView_apply_zongjia.setText("房屋总价预算");
					}else {
						textView_apply_zongjia.setText(shoufu[buyPriceIndex-1]);
						
					}
					textView_apply_shoufu.setVisibility(View.VISIBLE);
				} else {
					agent1= false;
					//租客提交求租
					if (rentPriceIndex == 0) {
						textView_apply_zongjia.setText("每月房租预算");
					}else {
						textView_apply_zongjia.setText(zongjia[rentPriceIndex-1]);
					}
					textView_apply_shoufu.setVisibility(View.GONE);
				}
			}
		});
		
		// With radio_apply1 checked the floor input is hidden and agent2 is true, so setmeggce
		// skips the floor check and creatParams sends an empty floor.
		radioGroup_apply_claim.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_apply1) {
					editText_user_apply_num.setVisibility(View.GONE);
					agent2 = true;
				} else {
					editText_user_apply_num.setVisibility(View.VISIBLE);
					agent2 = false;
				}
			}
		});
		
		// agent3 true (radio_sex01) is sent as sex 0, otherwise sex 1.
		radioGroup_apply_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_sex01) {
                   agent3 = true;
				} else {
					agent3 = false;
				}
			}
		});
		
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Falls back to 0 when the host intent has no ZJID extra.
			zj_id = intent.getIntExtra(ZJID, 0);
		}
		PublicUtils pu = new PublicUtils(getActivity());
		cityId = pu.getCityId();
		manager = new SocketManager2(handler);
		return view;
	}
	
	/**
	 * All three start true, the same values the listeners set for radio_agent01, radio_apply1 and
	 * radio_sex01.
	 */
	boolean agent1 = true;
	boolean agent2 = true;
	boolean agent3 = true;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_apply_proportion:
			if (CcooApp.sdkflag) {
			// getY needs a newer API, hence the NewApi suppression, so the scroll runs only when
			// CcooApp.sdkflag is set. The 50 px offset leaves some space above the field for the
			// popup below it.
			scrollView_apply.smoothScrollTo(0, (int)textView_apply_proportion.getY()-50);
			}
			// ttyype must be set before getpopview, because the adapter reads it for row count,
			// row text and the click result.
			ttyype = 1;
			getpopview(textView_apply_proportion);
			break;
		case R.id.textView_apply_mhey:
			if (CcooApp.sdkflag) {
			scrollView_apply.smoothScrollTo(0, (int)textView_apply_mhey.getY()-50);
			}
			ttyype = 2;
			getpopview(textView_apply_mhey);
			break;
		case R.id.textView_apply_zongjia:
			if (CcooApp.sdkflag) {
			scrollView_apply.smoothScrollTo(0, (int)textView_apply_zongjia.getY()-50);
			}
			ttyype = 3;
			getpopview(textView_apply_zongjia);
			break;
		case R.id.textView_apply_shoufu:
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int)textView_apply_shoufu.getY()-50);
			}
			ttyype = 4;
			getpopview(textView_apply_shoufu);
			break;
		case R.id.textView_apply_zhiye:
			if (CcooApp.sdkflag) {
			scrollView_apply.smoothScrollTo(0, (int)textView_apply_zhiye.getY()-50);
			}
			ttyype = 5;
			getpopview(textView_apply_zhiye);
			break;
		// Checks run in order: area, layout, budget, down payment (buy only), floor, occupation,
		// name, phone, message. Only the first failure is reported: its field is scrolled to, its
		// picker or keyboard is opened, and a toast is shown.
		case R.id.button_user_apply:
			
			
			if (textView_apply_proportion.getText().toString().trim()
					.equals("房屋面积要求")) {
				if (CcooApp.sdkflag) {
					scrollView_apply.smoothScrollTo(0, (int)textView_apply_proportion.getY()-50);
				}
				ttyype = 1;
				getpopview(textView_apply_proportion);
				Toast.makeText(getActivity(), "请选择房屋面积", Toast.LENGTH_SHORT)
						.show();
			} else if (textView_apply_mhey.getText().toString().trim()
					.equals("房屋户型要求")) {
				if (CcooApp.sdkflag) {
					scrollView_apply.smoothScrollTo(0, (int)textView_apply_mhey.getY()-50);
				}
				ttyype = 2;
				getpopview(textView_apply_mhey);
				Toast.makeText(getActivity(), "请选择房屋户型", Toast.LENGTH_SHORT)
						.show();
			} else if (textView_apply_zongjia.getText().toString().trim()
					.equals("房屋总价预算")||textView_apply_zongjia.getText().toString().trim()
					.equals("每月房租预算")) {
				if (CcooApp.sdkflag) {
					scrollView_apply.smoothScrollTo(0, (int)textView_apply_zongjia.getY()-50);
				}
				ttyype = 3;
				getpopview(textView_apply_zongjia);
				if (agent1) {
					Toast.makeText(getActivity(), "请选择房屋总价预算", Toast.LENGTH_SHORT)
					.show();	
				}else {
					Toast.makeText(getActivity(), "请选择每月租房预算", Toast.LENGTH_SHORT)
					.show();
				}
			} else if (agent1) {
			    if (textView_apply_shoufu.getText().toString().trim().equals("首付金额")) {
			    	if (CcooApp.sdkflag) {
			    		scrollView_apply.smoothScrollTo(0, (int)textView_apply_shoufu.getY()-50);
			    	}
			    	ttyype = 4;
			    	getpopview(textView_apply_shoufu);
			    	Toast.makeText(getActivity(), "请选择首付金额", Toast.LENGTH_SHORT)
			    	.show();
			    }else {
			    	setmeggce();
				}
			}else {
				setmeggce();
			}
						
			break;
		case R.id.btn_search:
			Toast.makeText(getActivity(), "分享", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_back:
			// Hides the soft keyboard before finishing, so it doesn't stay open over the previous
			// screen.
			getActivity().getWindow().setSoftInputMode(  
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			getActivity().finish();
			break;
		case R.id.btn_map:
			Intent mreleamainIntent = new Intent(getActivity(),
					ReleasemainActivity.class);
			// Opens ReleasemainActivity with the RELEASEMAIN value under the "what" extra.
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Adds the floor requirement when agent2 is false: an empty floor input stops the submit here,
	 * and otherwise control passes to setmeggce1.
	 */
	private void setmeggce() {
		if (agent2) {
			setmeggce1();
		}else {
			if (editText_user_apply_num.getText().toString().trim().length()>0) {
				setmeggce1();
			}else {
				// Making the field focusable in touch mode before requestFocus lets the focus land
				// so that showSoftInput can open the keyboard on it; the same steps repeat for
				// each text field below.
				editText_user_apply_num.setFocusable(true);
				editText_user_apply_num.setFocusableInTouchMode(true);
				editText_user_apply_num.requestFocus();
				editText_user_apply_num.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) 
						 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				 imm.showSoftInput(editText_user_apply_num, InputMethodManager.SHOW_FORCED); 
				Toast.makeText(getActivity(), "请输入理想楼层",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void setmeggce1() {
		if (!textView_apply_zhiye.getText().toString()
				.trim().equals("您的职业")) {
			if (editText_user_apply_name.getText().toString().trim()
					.length() > 0) {

				if (editText_user_apply_tel.getText().toString().trim()
						.length() > 0) {
					if (isMobileNO(editText_user_apply_tel
							.getText().toString().trim())) {
						if (editText_user_apply_messge
								.getText().toString().trim().length() > 0) {
							// Stops a second submit while a reply is pending; tazone comes back
							// only when MyHandler handles a reply.
							if (tazone) {
								pdDialog.show();
								tazone = false;
								manager.request(creatParams(),
										0,1);	
							}else {
								Toast.makeText(getActivity(), "请稍后再试", Toast.LENGTH_SHORT).show();
							}
							
						} else {
							editText_user_apply_messge.setFocusable(true);
							editText_user_apply_messge.setFocusableInTouchMode(true);
							editText_user_apply_messge.requestFocus();
							editText_user_apply_messge.requestFocusFromTouch();
							InputMethodManager imm = (InputMethodManager) 
									 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
							 imm.showSoftInput(editText_user_apply_messge, InputMethodManager.SHOW_FORCED); 
							Toast.makeText(getActivity(),
									"请输入留言内容",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						editText_user_apply_tel.setFocusable(true);
						editText_user_apply_tel.setFocusableInTouchMode(true);
						editText_user_apply_tel.requestFocus();
						editText_user_apply_tel.requestFocusFromTouch();
						InputMethodManager imm = (InputMethodManager) 
								 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
						 imm.showSoftInput(editText_user_apply_tel, InputMethodManager.SHOW_FORCED); 
						Toast.makeText(getActivity(),
								"手机号码格式错误",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					editText_user_apply_tel.setFocusable(true);
					editText_user_apply_tel.setFocusableInTouchMode(true);
					editText_user_apply_tel.requestFocus();
					editText_user_apply_tel.requestFocusFromTouch();
					InputMethodManager imm = (InputMethodManager) 
							 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					 imm.showSoftInput(editText_user_apply_tel, InputMethodManager.SHOW_FORCED); 
					Toast
							.makeText(getActivity(),
									"请输入手机号码",
									Toast.LENGTH_SHORT).show();
				}
			} else {
				editText_user_apply_name.setFocusable(true);
				editText_user_apply_name.setFocusableInTouchMode(true);
				editText_user_apply_name.requestFocus();
				editText_user_apply_name.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) 
						 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				 imm.showSoftInput(editText_user_apply_name, InputMethodManager.SHOW_FORCED); 
				Toast.makeText(getActivity(), "请输入您的真实姓名",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (CcooApp.sdkflag) {
				scrollView_apply.smoothScrollTo(0, (int)textView_apply_zhiye.getY()-50);
			}
			ttyype = 5;
			getpopview(textView_apply_zhiye);
			Toast.makeText(getActivity(), "请选择你的职业",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Accepts exactly 11 digits with prefix 13x, 14x, 16x, 18x or 19x, or 15x or 17x where x is a
	 * digit other than 4. For example, "13812345678" passes and "15412345678" fails.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(16[0-9])|(17[^4,\\D])|(15[^4,\\D])|(18[0-9])|(19[0-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	@SuppressWarnings("deprecation")
	private void getpopview(TextView textv) {
		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.tuan_pop_list, null);
		shaixuanAdapter = new QuizFragment.MyshaixuanAdapter();
		ListView listviewdia = (ListView) username
				.findViewById(R.id.listView_auth_item_auth);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		ViewGroup.LayoutParams  params = listviewdia.getLayoutParams();  
		params.width = textv.getWidth();
		listviewdia.setLayoutParams(params);
		
		popupWindow = new PopupWindow(username, textv.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		if (!popupWindow.isShowing()) {
			
			// Drops the list directly below the field, lined up with its left edge.
			popupWindow.showAsDropDown(textv, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Expects a body such as {"MessageList":{"code":1000}}. Code 1000 shows a success toast and
	 * finishes the host activity. Any other code shows the server's "message" value. A null result
	 * or a JSON error (including a missing MessageList or code) shows the generic failure toast.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			
			try {
				JSONObject newsarray=new JSONObject(result).getJSONObject("MessageList");
				if(newsarray.getInt("code")==1000){
					
					Toast.makeText(getActivity(), "留言提交成功",
							Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}else{
					Toast.makeText(getActivity(), newsarray.optString("message"),
							Toast.LENGTH_SHORT).show();
				}
			
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "留言提交失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}else {
			Toast.makeText(getActivity(), "留言提交失败",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Has no contents of its own: getCount, getView and the row click all read ttyype and agent1
	 * when they run. With ttyype 0 the count is 0.
	 */
	private  class MyshaixuanAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {
			int  length = 0;
			  switch (ttyype) {
			case 1:
				  length = proportion.length;
				break;
			case 2:
				  length = type.length;
				break;
			case 3:
				// Budget rows come from shoufu in buy mode and zongjia in rent mode, matching the
				// text the agent listener restores.
				if (agent1) {
					  length = shoufu.length;	
				}else {
					  length = zongjia.length;
				}
				break;
			case 4:
				  length = shoufu.length;
				break;
			case 5:
				  length = zhiye.length;	
			    break;
			default:
				break;
			}
			return length;
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final int posi = position;
			// Each row is inflated anew and convertView is not reused. This is cheap here because
			// the lists hold at most 11 rows.
			convertView = mLayoutInflater.inflate(R.layout.authority_item,
					parent, false);
			

			TextView textView = (TextView) convertView
					.findViewById(R.id.textView_authority_item);
			
			  switch (ttyype) {
			case 1:
				textView.setText(proportion[position]);
				break;
			case 2:
				textView.setText(type[position]);
				break;
			case 3:
				if (agent1) {
					textView.setText(shoufu[position]);	
				}else {
					textView.setText(zongjia[position]);
				}
				
				break;
			case 4:
				textView.setText(shoufu[position]);
				break;
			case 5:
				textView.setText(zhiye[position]);	
			    break;
			default:
				break;
			}
			  
			// A row tap closes the popup and stores the label plus position+1. Example: the first
			// area row sets proportionIndex to 1, so 0 still means nothing picked.
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (ttyype) {
					case 1:
						textView_apply_proportion.setText(proportion[posi]);
						proportionIndex = 1+posi;
						break;
					case 2:
						textView_apply_mhey.setText(type[posi]);
						hTypeIndex = 1+posi;
						break;
					case 3:
						// The mode is read at tap time, so the index goes to buyPriceIndex or
						// rentPriceIndex depending on the radio state at that moment.
						if (agent1) {
						textView_apply_zongjia.setText(shoufu[posi]);
						buyPriceIndex = 1+posi;
						}else {
							rentPriceIndex = 1+posi;
							textView_apply_zongjia.setText(zongjia[posi]);
						}
						break;
					case 4:
						textView_apply_shoufu.setText(shoufu[posi]);
						paymentIndex = 1+posi;
						break;
					case 5:
						textView_apply_zhiye.setText(zhiye[posi]);	
						positionIndex = 1+posi;
					    break;
					default:
						break;
					}
				}
			});

			return convertView;
		}

	}
	
	/**
	 * Builds the request body from the form state. Buy mode sends type 1 with paymentIndex and
	 * buyPriceIndex. Rent mode sends type 2, payment 0 and rentPriceIndex; for example, renting
	 * with the fourth budget row gives type 2, price 4, payment 0. Index fields go out 1-based, as
	 * stored.
	 */
	private String creatParams(){
		JSONObject jo =new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("zjID", zj_id);
			jo.put("trueName", editText_user_apply_name.getText().toString().trim());
			if (agent3) {
				jo.put("sex",0);
			}else {
				jo.put("sex", 1);
			}
			jo.put("tel",editText_user_apply_tel.getText().toString().trim());
			jo.put("content", editText_user_apply_messge.getText().toString().trim());
			jo.put("ip", IP);
			if (agent1) {
				jo.put("type", 1);
				jo.put("payment", paymentIndex);
				jo.put("price", buyPriceIndex);
			}else {
				jo.put("payment", 0);
				jo.put("type", 2);
				jo.put("price", rentPriceIndex);
			}
			
			
			jo.put("position",positionIndex);
			jo.put("proportion",proportionIndex);
			jo.put("hType", hTypeIndex);
			if (agent2) {
				jo.put("floor", "");
			}else {
				jo.put("floor", editText_user_apply_num.getText().toString().trim());
			}
			
				
		} catch (JSONException e) {
			e.printStackTrace();
		}

			// Wraps the JSON with the "PHSocket_SetCustomerMessageAdd" name into the string that
			// manager.request sends.
			String params = Parameter.createnewsParam(
					"PHSocket_SetCustomerMessageAdd",jo);
		return params;
	}

}
