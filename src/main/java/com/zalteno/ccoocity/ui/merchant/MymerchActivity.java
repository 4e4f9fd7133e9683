package com.zalteno.ccoocity.ui.merchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * Host of the merchant screens: shows one fragment in R.id.main, chosen by the int extra "what".
 * Each fragment reads its own extras from this activity's intent.
 */
public class MymerchActivity extends BaseFragmentActivity {

	public static final int MERCHANT = 100;//全部商家
	public static final int MERCHTANT = 110;//特约商户
	public static final int MERCHANTINFO = 120;//商家详情
	public static final int SHANGPING = 130;//商家产品
	public static final int SHANGPINGINFO = 131;//产品详情
	public static final int LIANMENKA = 140;//联盟卡

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main);

		switch (arg0 != null ? -1 : getIntent().getIntExtra("what", -1)) {
		case MERCHANT:
			changeFragment(new MerchantFragment());
			break;
		case MERCHTANT:
			changeFragment(new MerchTantFragment());
			break;
		case MERCHANTINFO:
			changeFragment(new MerchantInfoFragment());
			break;
		case SHANGPING:
			changeFragment(new MerchantShangSActivity());
			break;
		case SHANGPINGINFO:
			changeFragment(new MerShangInfoFragment());
			break;
		case LIANMENKA:
			changeFragment(new MerLianmenkaInfoFragment());
			break;
		}
	}

	private void changeFragment(Fragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.main, f);
		ft.commit();
	}
}
