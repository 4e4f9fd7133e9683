/*
 * Shows twelve picture items that toggle on and off, lets the user select at most five, and shows
 * the chosen labels when the confirm button is pressed. onCreate reads a comma-separated list of
 * item numbers from the hosting activity's intent. onCreateView binds the views, sends every click
 * to onClick and preselects those numbers through setboole. The twelve boolean flags and the
 * typesum counter are the shared selection state. onClick flips a flag and calls setimgview, which
 * swaps the image and moves the counter, and the confirm branch turns the set flags into a
 * comma-joined label list shown in a toast.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;

public class speci_ality_fragment extends Fragment implements View.OnClickListener{
	private TextView rec_tv_back;
	private TextView rec_tv_title;
	private ImageView imageView_parttime_01;
	private ImageView imageView_parttime_02;
	private ImageView imageView_parttime_03;
	private ImageView imageView_parttime_04;
	private ImageView imageView_parttime_05;
	private ImageView imageView_parttime_06;
	private ImageView imageView_parttime_07;
	private ImageView imageView_parttime_08;
	private ImageView imageView_parttime_09;
	private ImageView imageView_parttime_10;
	private ImageView imageView_parttime_11;
	private ImageView imageView_parttime_12;
	private Button button_user_recfull;
	/**
	 * Number of selected items, checked against five before any new selection in onClick. Only
	 * setimgview and setboole change it, so it matches the flags only while every change goes
	 * through them.
	 */
	private int typesum=0;
	/**
	 * Flag N is true when item N is selected, that is imageView_parttime_N and the Nth label
	 * appended in the confirm branch.
	 */
	private boolean partflag1=false;
	private boolean partflag2=false;
	private boolean partflag3=false;
	private boolean partflag4=false;
	private boolean partflag5=false;
	private boolean partflag6=false;
	private boolean partflag7=false;
	private boolean partflag8=false;
	private boolean partflag9=false;
	private boolean partflag10=false;
	private boolean partflag11=false;
	private boolean partflag12=false;
	/**
	 * Item numbers to preselect, for example "2,5". getStringExtra yields null when the extra is
	 * absent, which is why onCreateView checks for null before splitting.
	 */
	String liangdian="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads from the activity hosting the fragment, so the extra must be on that activity's
		// launching intent rather than on fragment arguments.
		Intent intent = getActivity().getIntent();
		if(intent != null)
			liangdian = intent.getStringExtra("liangdian");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.speci_ality_fragment,
				container, false);
		rec_tv_back=(TextView)v.findViewById(R.id.rec_tv_back);
		rec_tv_title=(TextView)v.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("个人亮点");
		imageView_parttime_01=(ImageView)v.findViewById(R.id.imageView_parttime_01);
		imageView_parttime_02=(ImageView)v.findViewById(R.id.imageView_parttime_02);
		imageView_parttime_03=(ImageView)v.findViewById(R.id.imageView_parttime_03);
		imageView_parttime_04=(ImageView)v.findViewById(R.id.imageView_parttime_04);
		imageView_parttime_05=(ImageView)v.findViewById(R.id.imageView_parttime_05);
		imageView_parttime_06=(ImageView)v.findViewById(R.id.imageView_parttime_06);
		imageView_parttime_07=(ImageView)v.findViewById(R.id.imageView_parttime_07);
		imageView_parttime_08=(ImageView)v.findViewById(R.id.imageView_parttime_08);
		imageView_parttime_09=(ImageView)v.findViewById(R.id.imageView_parttime_09);
		imageView_parttime_10=(ImageView)v.findViewById(R.id.imageView_parttime_10);
		imageView_parttime_11=(ImageView)v.findViewById(R.id.imageView_parttime_11);
		imageView_parttime_12=(ImageView)v.findViewById(R.id.imageView_parttime_12);
		button_user_recfull=(Button)v.findViewById(R.id.button_user_recfull);
		// One listener serves all fourteen clickable views, and onClick tells them apart by view
		// id.
		rec_tv_back.setOnClickListener(this);
		imageView_parttime_01.setOnClickListener(this);
		imageView_parttime_02.setOnClickListener(this);
		imageView_parttime_03.setOnClickListener(this);
		imageView_parttime_04.setOnClickListener(this);
		imageView_parttime_05.setOnClickListener(this);
		imageView_parttime_06.setOnClickListener(this);
		imageView_parttime_07.setOnClickListener(this);
		imageView_parttime_08.setOnClickListener(this);
		imageView_parttime_09.setOnClickListener(this);
		imageView_parttime_10.setOnClickListener(this);
		imageView_parttime_11.setOnClickListener(this);
		imageView_parttime_12.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		// preselect the comma-separated item numbers passed in the intent
		if(liangdian!=null&&liangdian.length()>0){
			// Each token must be a plain integer. Integer.parseInt throws NumberFormatException on
			// text such as " 3", or on the empty token that "1,,2" produces, and the exception
			// leaves onCreateView. Preselection goes straight to setboole and does not check the
			// five-item limit.
			String[] liangs=liangdian.split(",");
			for (int i = 0; i < liangs.length; i++) {
				setboole(Integer.parseInt(liangs[i]));
			}
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// Every image case follows one pattern. A selected item is always deselected, while an
		// unselected item is selected only while typesum is below five; otherwise the limit toast
		// is shown and nothing changes. For example, with typesum at 5, tapping an unselected item
		// leaves it off, and tapping a selected one drops typesum to 4, which frees a slot again.
		switch (v.getId()) {
		case R.id.rec_tv_back:
			// Back finishes the whole host activity, not just this fragment, and the current
			// selection is discarded.
			getActivity().finish();
			break;
		case R.id.imageView_parttime_01:
			if(partflag1){
				partflag1=false;
				setimgview(partflag1,imageView_parttime_01);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag1=true;
				    setimgview(partflag1,imageView_parttime_01);
				}
			}
			break;
		case R.id.imageView_parttime_02:
			if(partflag2){
				partflag2=false;
				setimgview(partflag2,imageView_parttime_02);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag2=true;
				    setimgview(partflag2,imageView_parttime_02);
				}
			}
			break;
		case R.id.imageView_parttime_03:
			if(partflag3){
				partflag3=false;
				setimgview(partflag3,imageView_parttime_03);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag3=true;
				    setimgview(partflag3,imageView_parttime_03);
				}
			}
			break;
		case R.id.imageView_parttime_04:
			if(partflag4){
				partflag4=false;
				setimgview(partflag4,imageView_parttime_04);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag4=true;
				    setimgview(partflag4,imageView_parttime_04);
				}
			}
			break;
		case R.id.imageView_parttime_05:
			if(partflag5){
				partflag5=false;
				setimgview(partflag5,imageView_parttime_05);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag5=true;
				    setimgview(partflag5,imageView_parttime_05);
				}
			}
			break;
		case R.id.imageView_parttime_06:
			if(partflag6){
				partflag6=false;
				setimgview(partflag6,imageView_parttime_06);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag6=true;
				    setimgview(partflag6,imageView_parttime_06);
				}
			}
			break;
		case R.id.imageView_parttime_07:
			if(partflag7){
				partflag7=false;
				setimgview(partflag7,imageView_parttime_07);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag7=true;
				    setimgview(partflag7,imageView_parttime_07);
				}
			}
			break;
		case R.id.imageView_parttime_08:
			if(partflag8){
				partflag8=false;
				setimgview(partflag8,imageView_parttime_08);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag8=true;
				    setimgview(partflag8,imageView_parttime_08);
				}
			}
			break;
		case R.id.imageView_parttime_09:
			if(partflag9){
				partflag9=false;
				setimgview(partflag9,imageView_parttime_09);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag9=true;
				    setimgview(partflag9,imageView_parttime_09);
				}
			}
			break;
		case R.id.imageView_parttime_10:
			if(partflag10){
				partflag10=false;
				setimgview(partflag10,imageView_parttime_10);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag10=true;
				    setimgview(partflag10,imageView_parttime_10);
				}
			}
			break;
		case R.id.imageView_parttime_11:
			if(partflag11){
				partflag11=false;
				setimgview(partflag11,imageView_parttime_11);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag11=true;
				    setimgview(partflag11,imageView_parttime_11);
				}
			}
			break;
		case R.id.imageView_parttime_12:
			if(partflag12){
				partflag12=false;
				setimgview(partflag12,imageView_parttime_12);
			}else{
				if (typesum>=5) {
					Toast.makeText(getActivity(), "最多可选五项", Toast.LENGTH_LONG).show();
				}else{
					partflag12=true;
				    setimgview(partflag12,imageView_parttime_12);
				}
			}
			break;
		case R.id.button_user_recfull:
			// Labels are appended in item-number order, not click order, each with a leading
			// comma. With items 2 and 5 selected, the buffer holds ",执行力强,诚信正直", and substring(1)
			// below drops the first comma.
			StringBuffer sBuffer = new StringBuffer();
			if(partflag1)sBuffer.append(","+"沟通能力强");
			if(partflag2)sBuffer.append(","+"执行力强");
			if(partflag3)sBuffer.append(","+"学习力强");
			if(partflag4)sBuffer.append(","+"有亲和力");
			if(partflag5)sBuffer.append(","+"诚信正直");
			if(partflag6)sBuffer.append(","+"责任心强");
			if(partflag7)sBuffer.append(","+"雷厉风行");
			if(partflag8)sBuffer.append(","+"沉稳内敛");
			if(partflag9)sBuffer.append(","+"阳光开朗");
			if(partflag10)sBuffer.append(","+"人脉广");
			if(partflag11)sBuffer.append(","+"善于创新");
			if(partflag12)sBuffer.append(","+"有创业经历");
			// An empty buffer means no flag is set, so the no-selection toast is shown instead.
			// Either way the result is only displayed, not stored or passed back to the activity.
			if(sBuffer.length()>0){
				Toast.makeText(getActivity(), sBuffer.toString().substring(1), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), "没有选择", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Brings the image and the counter in line with a flag the caller has already changed. True
	 * shows the selected drawable and adds one, and false shows the unselected drawable and
	 * subtracts one. Calling it twice with the same value changes the count twice, so each call
	 * must match exactly one flag change.
	 */
	private void setimgview(boolean flag,ImageView view){
		if(flag){
			view.setImageResource(R.drawable.rd3_setting_true);
			typesum++;
		}else{
			view.setImageResource(R.drawable.rd4_setting_false);
			typesum--;
		}
	}
	private void setboole(int booltype){
        // The counter rises before the switch, so every parsed number counts toward the limit.
        // That includes repeats: "3,3" leaves flag 3 true and typesum at 2. It also includes
        // numbers outside 1 to 12, which fall to the default branch and set no flag.
        typesum++;
		switch (booltype) {
		case 1:
			partflag1=true;
			// Sets the image directly instead of calling setimgview, because typesum was already
			// raised above and setimgview would raise it again.
			imageView_parttime_01.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 2:
			partflag2=true;
			imageView_parttime_02.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 3:
			partflag3=true;
			imageView_parttime_03.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 4:
			partflag4=true;
			imageView_parttime_04.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 5:
			partflag5=true;
			imageView_parttime_05.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 6:
			partflag6=true;
			imageView_parttime_06.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 7:
			partflag7=true;
			imageView_parttime_07.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 8:
			partflag8=true;
			imageView_parttime_08.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 9:
			partflag9=true;
			imageView_parttime_09.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 10:
			partflag10=true;
			imageView_parttime_10.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 11:
			partflag11=true;
			imageView_parttime_11.setImageResource(R.drawable.rd3_setting_true);
			break;
		case 12:
			partflag12=true;
			imageView_parttime_12.setImageResource(R.drawable.rd3_setting_true);
			break;

		default:
			break;
		}
	}

}
