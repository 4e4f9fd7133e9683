/*
 * Lets the user enter a pay amount and pick its unit from a popup list, then returns both to the
 * calling activity with result code 1002. A value passed in the "partdanwei" extra, in the form
 * "display,amount,unitIndex", pre-fills the amount and unit on creation. Confirm hides the
 * keyboard, checks the amount with Formattojudge.isPostInt, and sends back the same three-part
 * string, or "请选择" when the amount is empty. danweiIndex is the state that links the popup choice,
 * the pre-fill and the returned string.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.Formattojudge;

public class PaypartFragment extends Fragment  implements View.OnClickListener{

    
    private LinearLayout linear_part_pay;
    private PopupWindow popupWindow;
    
	
    private TextView rec_tv_back,rec_tv_title;
    private EditText editText_pay_part;
    private TextView textView_partpay_danwei;
    private Button button_user_recfull;
    /**
     * Starts at 0, the first unit, and changes through the pre-fill switch or a popup selection.
     */
    private int danweiIndex = 0;
    /**
     * Index order here is the unit index stored in danweiIndex and decoded by the switch in
     * onCreateView. Both must stay in the same order.
     */
    private String[] servsestrs = { "元/天", "元/小时", "元/次"};
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so every popup opened from this fragment shares one adapter;
		// getActivity() is already available at this point.
		shaixuanAdapter = new MyshaixuanAdapter();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.part_pay_fragment, container, false);
	
		
		Intent intent = getActivity().getIntent();
		
		rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("薪资水平");
		linear_part_pay = (LinearLayout) view.findViewById(R.id.linear_part_pay);
		editText_pay_part = (EditText) view.findViewById(R.id.editText_pay_part);
		
		textView_partpay_danwei = (TextView) view.findViewById(R.id.textView_partpay_danwei);
		button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);
		 // The extra must hold at least three comma-separated parts: part 1 is the amount and part
		 // 2 is the unit index. For example, "50元/次,50,2" fills in 50, shows 元/次 and sets
		 // danweiIndex to 2.
		 if(null!=intent.getExtras().get("partdanwei"))
		  {
			  String str = (String) intent.getExtras().get("partdanwei");
			  String arrStr[]=str.split(",");
			  editText_pay_part.setText(arrStr[1]);
			  switch (Integer.parseInt(arrStr[2])) {
			// Index 0 only sets the label, because danweiIndex already starts at 0. An unknown
			// index leaves both the label and the index unchanged.
			case 0:
				textView_partpay_danwei .setText("元/天");
				break;
			case 1:
				textView_partpay_danwei.setText("元/小时");
				danweiIndex = 1;
				break;
			case 2:
				textView_partpay_danwei .setText("元/次");
				danweiIndex = 2;
				break;
			default:
				break;
			}
		  }
		rec_tv_back.setOnClickListener(this);
		linear_part_pay.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		return view;
	}

	 MyshaixuanAdapter shaixuanAdapter;
	
		/**
		 * Lists the units in servsestrs order, so a row's position is the value stored in
		 * danweiIndex. Each row is inflated afresh, with no recycling.
		 */
		private  class MyshaixuanAdapter extends BaseAdapter {
			LayoutInflater mLayoutInflater = null;

			public MyshaixuanAdapter() {
				mLayoutInflater = LayoutInflater.from(getActivity());
			}

			@Override
			public int getCount() {
				
				return servsestrs.length;
			}

			@Override
			public Object getItem(int position) {
				
				return servsestrs[position];
			}

			@Override
			public long getItemId(int position) {
				
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View view = mLayoutInflater.inflate(R.layout.authority_item, parent, false);
				TextView textView = (TextView) view.findViewById(R.id.textView_authority_item);
				textView.setText(servsestrs[position]);
				return view;
			}

		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_user_recfull:
				 // Hides the soft keyboard before the screen closes.
				 InputMethodManager imm1 = (InputMethodManager) getActivity()
	                        .getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm1.hideSoftInputFromWindow(textView_partpay_danwei.getWindowToken(),
	                        InputMethodManager.HIDE_NOT_ALWAYS);
	                Intent data = new Intent();
	                // A blank amount skips validation and returns only "请选择", with no amount or
	                // unit index.
	                if(editText_pay_part.getText().toString().trim().length()>0){
	                // Input rejected by Formattojudge.isPostInt keeps the screen open with a toast
	                // and no result.
	                if (Formattojudge.isPostInt(editText_pay_part.getText().toString().trim())) { 
	                 
	                  // For example, amount 80 with unit 元/小时 (danweiIndex = 1) gives
	                  // "80元/小时,80,1".
	                  data.putExtra("partdanwei", editText_pay_part.getText().toString().trim()+textView_partpay_danwei.getText()+
	                		  ","+editText_pay_part.getText().toString().trim()+","+danweiIndex);
	                  // The caller receives 1002 with the data intent both for a valid amount and
	                  // for an empty one.
	                  getActivity().setResult(1002, data);
	                  getActivity().finish();
	                }else{
	                	Toast.makeText(getActivity(), "薪资水平请填写数字", Toast.LENGTH_SHORT).show();
	                	
	                }
	                }else{
	                	 data.putExtra("partdanwei", "请选择");
	                	 getActivity().setResult(1002, data);
	   				     getActivity().finish();

	                }
	               
				 break;
			// Opens the unit list below the row; tapping again while the popup is showing
			// dismisses it.
			case R.id.linear_part_pay:
				LayoutInflater looklayoutInflater = LayoutInflater.from(getActivity());
				View username = looklayoutInflater.inflate(R.layout.authroity_dialog_item, null);
				ListView listviewdia = (ListView) username.findViewById(R.id.listView_auth_item_auth);
				listviewdia.setAdapter(shaixuanAdapter);
				
				if (null == popupWindow) {
			           
						// Built once and reused. It spans the screen width minus 30 pixels and is
						// focusable, so it takes touch and key focus.
						popupWindow = new PopupWindow(username, CcooApp.mScreenWidth-30, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					
						popupWindow.setOutsideTouchable(true);
					
						// A background drawable is set so that, with outside touch enabled,
						// tapping outside the popup dismisses it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
					
						popupWindow.setFocusable(true);
				}
		           
		           if (!popupWindow.isShowing()) {
		        	   popupWindow.showAsDropDown(linear_part_pay, 0, 10);
		         
		           } else {
		        	   popupWindow.dismiss();
		           }
			
		           listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position maps straight to danweiIndex because the adapter lists
						// servsestrs in order.
						danweiIndex = position;
						String titlestr = servsestrs[position];
						textView_partpay_danwei.setText(titlestr);
						popupWindow.dismiss();
					}
				});
				break;
			case R.id.rec_tv_back:
				// Back closes the screen without calling setResult, so the caller gets the default
				// canceled result and no data.
				InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView_partpay_danwei.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
				getActivity().finish();
				break;
			default:
				break;
			}
		}
}
