/*
 * Payment success screen. It shows the ticket id list passed in the intent extra mTicketIDList.
 * When that list is empty, the reminder block is hidden. Its buttons finish the activity, and two
 * of them first open the group list or the user's group orders page.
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

public class PayOrderSuccessBalanceFragment extends Fragment {
	private View rootView;
	private TextView tvTitle, tvBack, tvToGroupList, tvToMyOrder;
	private TextView tvTradeNo;
	private String mTicketIDList;
	public static final int PAYORDERSUCCESS = 1000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.payorder_success_balance, container, false);
		init();
		setListener();
		return rootView;

	}

	private void init() {
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("支付成功");
		tvToGroupList = (TextView) rootView.findViewById(R.id.tv_to_group_list);
		tvToMyOrder = (TextView) rootView.findViewById(R.id.tv_to_my_order);
		tvTradeNo = (TextView) rootView.findViewById(R.id.tv_trade_no);
		// The extra must be present. If it is absent, getStringExtra returns null and the check
		// below throws.
		mTicketIDList = getActivity().getIntent().getStringExtra("mTicketIDList");
		tvTradeNo.setText(mTicketIDList);
		// An empty ticket list hides the reminder section, while the empty trade number text stays
		// visible.
		if (mTicketIDList.equals("") || mTicketIDList.length() == 0) {
			rootView.findViewById(R.id.ll_reminder).setVisibility(View.GONE);
		}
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
				startActivity(intent);
				// Finishing after the start removes the success screen from the back stack.
				getActivity().finish();
				break;
			case R.id.tv_to_my_order:
				Intent intentmGroup = new Intent(getActivity(), SubPageActivity.class);
				Bundle bundleGroup = new Bundle();
				// "what" selects the MYGROUP page of SubPageActivity, the same target used by the
				// refund success screen.
				bundleGroup.putInt("what", SubPageActivity.MYGROUP);
				intentmGroup.putExtras(bundleGroup);
				getActivity().startActivity(intentmGroup);
				getActivity().finish();
				break;
			}
		}
	};
}
