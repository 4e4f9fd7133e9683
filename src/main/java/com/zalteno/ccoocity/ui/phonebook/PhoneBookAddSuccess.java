/*
 * Shows a confirmation page titled for joining the phone book, with the publish icon hidden. The
 * back button just closes the page, while the submit button opens PhoneBookMain and then closes
 * this page.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

public class PhoneBookAddSuccess extends BaseActivity{
	private ImageView back;
	private TextView submit;
	private TextView title;
	private ImageView  publish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_addsuccess_layout);
		back = (ImageView) findViewById(R.id.btn_back);
		publish = (ImageView) findViewById(R.id.publish);
		publish.setVisibility(View.GONE);
		submit = (TextView) findViewById(R.id.submit);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("免费加入电话薄");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing after starting PhoneBookMain means pressing back there does not return
				// to this page.
				Intent i=new Intent(PhoneBookAddSuccess.this,PhoneBookMain.class);
				startActivity(i);
				finish();
				
			}
		});
		
	}
	

}
