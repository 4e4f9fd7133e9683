/*
 * Lets the user enter an age and choose its unit from a four-item popup, reusing the
 * part_pay_fragment layout with its titles replaced. Nothing is pre-filled: the unit always starts
 * as 个月 with tepy 1. Confirm validates the number and returns result code 1002 with two extras, a
 * display string and an "amount-unitCode" string; an empty entry returns "请选择" and "0-0". tepy is
 * the state shared between the popup, which sets it, and the confirm button, which writes it out.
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

public class Pet_age_Fragment extends Fragment  implements View.OnClickListener{

    
    private LinearLayout linear_part_pay;
    private PopupWindow popupWindow;
    
	
    private TextView rec_tv_back,rec_tv_title;
    private EditText editText_pay_part;
    private TextView textView_partpay_danwei;
    private Button button_user_recfull;
    private TextView textView1_nianl;
    /**
     * Unit choices, each taking its 1-based position as tepy: 个月 1, 岁 2, 周 3, 天 4.
     */
    private String[] servsestrs = { "个月", "岁", "周","天"};
	/**
	 * Starts at 1 to match the 个月 label set in onCreateView; 0 appears only in the empty-entry
	 * result.
	 */
	private int tepy =1;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shaixuanAdapter = new MyshaixuanAdapter();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.part_pay_fragment, container, false);
	
		
		
		rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("年龄");
		linear_part_pay = (LinearLayout) view.findViewById(R.id.linear_part_pay);
		editText_pay_part = (EditText) view.findViewById(R.id.editText_pay_part);
		
		textView_partpay_danwei = (TextView) view.findViewById(R.id.textView_partpay_danwei);
		textView1_nianl = (TextView) view.findViewById(R.id.textView1_nianl);
		// Sets the starting unit label to match tepy = 1, and sets the prompt for choosing a unit.
		textView_partpay_danwei.setText("个月");
		textView1_nianl.setText("选择年龄单位");
		button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);
		
		
		rec_tv_back.setOnClickListener(this);
		linear_part_pay.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		return view;
	}

	 MyshaixuanAdapter shaixuanAdapter;
	
		/**
		 * Adapter for the unit popup, with rows in servsestrs order; a recycled row keeps its
		 * TextView in a ViewHolder tag.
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
				
				ViewHolder vh = null;
				if(convertView==null){
					vh = new ViewHolder();
					convertView = mLayoutInflater.inflate(R.layout.authority_item, parent, false);
					vh.textView = (TextView) convertView.findViewById(R.id.textView_authority_item);
					convertView.setTag(vh);
				}else{
					vh = (ViewHolder) convertView.getTag();	
				}
				vh.textView.setText(servsestrs[position]);
				return convertView;
			}
			 class ViewHolder {
				
				 TextView textView;
				
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_user_recfull:
				 InputMethodManager imm1 = (InputMethodManager) getActivity()
	                        .getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm1.hideSoftInputFromWindow(textView_partpay_danwei.getWindowToken(),
	                        InputMethodManager.HIDE_NOT_ALWAYS);
	                Intent data = new Intent();
	                // For example, 3 with unit 岁 gives partdanwei "3岁" and partdanwei1 "3-2".
	                if(editText_pay_part.getText().toString().trim().length()>0){
	                if (Formattojudge.isPostInt(editText_pay_part.getText().toString().trim())) { 
	                 
	                  data.putExtra("partdanwei", editText_pay_part.getText().toString().trim()+textView_partpay_danwei.getText());
	                  data.putExtra("partdanwei1", editText_pay_part.getText().toString().trim()+"-"+tepy);
	                }else{
	                	// Input rejected by isPostInt returns before setResult, so the screen
	                	// stays open and the caller receives nothing.
	                	Toast.makeText(getActivity(), "请输入正确的年龄", Toast.LENGTH_SHORT).show();
	                	return;
	                }
	                }else{
	                	 // A blank amount skips validation and returns the placeholder with unit
	                	 // code 0, which no popup choice produces.
	                	 data.putExtra("partdanwei", "请选择");
	                	 data.putExtra("partdanwei1", "0-0");
	                }
	                  // Both accepted outcomes share this result code and the finish call.
	                  getActivity().setResult(1002, data);
					  getActivity().finish();
				 break;
			case R.id.linear_part_pay:
				LayoutInflater looklayoutInflater = LayoutInflater.from(getActivity());
				View username = looklayoutInflater.inflate(R.layout.authroity_dialog_item, null);
				ListView listviewdia = (ListView) username.findViewById(R.id.listView_auth_item_auth);
				listviewdia.setAdapter(shaixuanAdapter);
				
				if (null == popupWindow) {
			           
						// Built on first use and reused on later taps. Outside touches dismiss it
						// because a background drawable is set.
						popupWindow = new PopupWindow(username, CcooApp.mScreenWidth-30, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					
						popupWindow.setOutsideTouchable(true);
					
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
						String titlestr = servsestrs[position];
						// Converts the 0-based row into the 1-based unit code written into
						// partdanwei1.
						tepy = position+1;
						textView_partpay_danwei.setText(titlestr);
						popupWindow.dismiss();
					}
				});
				break;
			case R.id.rec_tv_back:
				// Back finishes without a result, which leaves the caller with the default
				// canceled result.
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
