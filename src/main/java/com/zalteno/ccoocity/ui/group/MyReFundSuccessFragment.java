/*
 * Confirmation screen shown after a refund request. It displays the refund type text passed in the
 * intent extra mBackTypeStr. init sets the activity result REFUNDAPPLYSUCCESS at once, so the
 * caller receives that code however the screen is closed. Each button finishes the activity, and
 * two of them first open the group list or the user's group orders page.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class MyReFundSuccessFragment extends Fragment {
	private View rootView;
	private TextView tvTitle, tvBack, tvToGroupList, tvToMyOrder;
	private TextView tvBackType;
	private String mBackTypeStr;
	/**
	 * Result code set during init, before any button is pressed.
	 */
	public static final int REFUNDAPPLYSUCCESS = 1000;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.myrefund_apply_success, container, false);
		// Read before init, which puts it into tvBackType.
		mBackTypeStr=getActivity().getIntent().getStringExtra("mBackTypeStr");
		init();
		setListener();
		return rootView;

	}

	private void init() {
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("退款成功");
		tvToGroupList = (TextView) rootView.findViewById(R.id.tv_to_group_list);
		tvToMyOrder = (TextView) rootView.findViewById(R.id.tv_to_my_order);
		tvBackType = (TextView) rootView.findViewById(R.id.tv_backtypestr);
		tvBackType.setText(mBackTypeStr);
		// Setting the result here means the back button, which only calls finish, still returns
		// this code.
		getActivity().setResult(REFUNDAPPLYSUCCESS);
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
		tvToGroupList.setOnClickListener(onClick);
		tvToMyOrder.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.tv_to_group_list:
				Intent intent = new Intent(getActivity(), GrouplistActivity.class);
				getActivity().startActivity(intent);
				// Finishing after starting the next screen removes this confirmation from the back
				// stack.
				getActivity().finish();
				break;
			case R.id.tv_to_my_order:
				Intent intentmGroup = new Intent(getActivity(), SubPageActivity.class);
				Bundle bundleGroup = new Bundle();
				// The "what" extra tells SubPageActivity to open its MYGROUP page.
				bundleGroup.putInt("what", SubPageActivity.MYGROUP);
				intentmGroup.putExtras(bundleGroup);
				getActivity().startActivity(intentmGroup);
				getActivity().finish();
				break;
			}
		}
	};
}
