/*
 * Shows one of several content sections inside a single screen with a shared title bar. onCreate
 * reads a required "TAG" extra and an optional "TYPE" extra. set() then matches TAG to choose the
 * title and fragment, passes TYPE (and for some sections the "itemClass" extra) as fragment
 * arguments, and adds the fragment to main_all_layout. For three sections it also wires the edit
 * button to a posting screen or dialog.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.LifeFragment;
import com.zalteno.ccoocity.ui.PriviligeFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.SpecialListDragment;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsWeiduFm;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.huodong.HuodongMainFragment;
import com.zalteno.ccoocity.ui.my.cover.CoverMainFragment;
import com.zalteno.ccoocity.ui.news.NewsMainFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaMainFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaTieziFabuActivity;
import com.zalteno.ccoocity.util.BbsFaTieDialog;

public class MainAllActivity extends BaseFragmentActivity {

	/**
	 * Section key from the launching Intent; every branch in set() and the edit click handler
	 * compare against it.
	 */
	private String TAG = "";
	/**
	 * Stays "" unless the Intent carries a non-empty "TYPE"; set() treats "" as no arguments for
	 * the fragment.
	 */
	private String TYPE="";

	private TextView title;
	private ImageView back;
	private ImageView edit;
	private PopupWindow popupWindow;
	private boolean isVote = false;
	/**
	 * True when the activity is recreated from saved state; the fragment manager then restores the
	 * fragment added before, so set() skips adding another copy on top.
	 */
	private boolean restored = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restored = savedInstanceState != null;
		setContentView(R.layout.main_all_activity);

		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		edit = (ImageView) findViewById(R.id.btn_edit);
		// getExtras() and the "TAG" value must both be present; set() calls TAG.equals, so a
		// missing TAG raises a NullPointerException there.
		TAG = getIntent().getExtras().getString("TAG");
		if((getIntent().getStringExtra("TYPE")!=null)&&(!getIntent().getStringExtra("TYPE").equals(""))){
			TYPE=getIntent().getStringExtra("TYPE");
		}
		set();
	}

	private void set() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A TAG that matches no branch leaves the container empty and the title text unchanged.
		if (TAG.equals("城事")) {
			title.setText("城事");
			NewsMainFragment fragment = new NewsMainFragment();
			// Argument keys differ by section: news and activities get TYPE under "itemID", the
			// tieba section under "NUM", and the forum under "type".
			if(!TYPE.equals("")){
				Bundle bundle=new Bundle();
				bundle.putString("itemClass",getIntent().getStringExtra("itemClass"));
				bundle.putString("itemID",TYPE);
				fragment.setArguments(bundle);
			}
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment)
					.commit();
		} else if (TAG.equals("贴吧")) {
			title.setText("贴吧");
			TiebaMainFragment fragment = new TiebaMainFragment();
			if(!TYPE.equals("")){
				Bundle bundle=new Bundle();
				bundle.putString("itemClass",getIntent().getStringExtra("itemClass"));
				bundle.putString("NUM", TYPE);
				fragment.setArguments(bundle);
			}
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment)
					.commit();
		} else if (TAG.equals("活动")) {
			title.setText("活动");
			HuodongMainFragment fragment = new HuodongMainFragment();
			if(!TYPE.equals("")){
				Bundle bundle=new Bundle();
				bundle.putString("itemID",TYPE);
				bundle.putString("itemClass",getIntent().getStringExtra("itemClass"));
				fragment.setArguments(bundle);
			}
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment)
					.commit();
		} else if (TAG.equals("论坛")) {
			title.setText("论坛");
			BbsWeiduFm fragment = new BbsWeiduFm();
			if(!TYPE.equals("")){
				Bundle bundle=new Bundle();
				bundle.putString("type", TYPE);
				fragment.setArguments(bundle);
			}
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment)
					.commit();
		} else if (TAG.equals("秀场")) {
			title.setText("秀场");
			CoverMainFragment fragment = new CoverMainFragment();
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment)
					.commit();
		} else if (TAG.equals("名店")) {
			title.setText("名店");
			PriviligeFragment fragment = new PriviligeFragment();
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment)
					.commit();
		} else if (TAG.equals("论坛专题活动")) {
			title.setText("论坛专题活动");
			SpecialListDragment fragment = new SpecialListDragment();
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
		} else if (TAG.equals("分类")) {
			title.setText("分类");
			LifeFragment fragment = new LifeFragment();
			if (!restored) getFragmentTransaction().add(R.id.main_all_layout, fragment).commit();
		}

		// Only these three sections show the edit button; every other TAG hides it with GONE so it
		// takes no space.
		if (TAG.equals("贴吧") || TAG.equals("活动")|| TAG.equals("论坛")) {
			edit.setVisibility(View.VISIBLE);
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// TAG is compared again at click time to choose the posting target.
					if (TAG.equals("活动")) {
						Intent intent = new Intent(getApplicationContext(),
								ActivityWebActivity.class);
						// Passes a relative page path; ActivityWebActivity resolves it.
						intent.putExtra("url", "hd/add.aspx");
						intent.putExtra("name", "活动发布");
						startActivity(intent);
					}  else if(TAG.equals("贴吧")){
						Intent intent = new Intent(getApplicationContext(),
								TiebaTieziFabuActivity.class);
						startActivity(intent);
					}else if(TAG.equals("论坛")){
						// Empty strings and isVote go to the dialog as given; nothing in this
						// class changes isVote from false.
						BbsFaTieDialog mDialog = new BbsFaTieDialog(
								MainAllActivity.this, "", "", isVote);
						mDialog.showDialog();
					}
				}
			});
		}else{
			edit.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call begins a new transaction, which the caller commits once.
	 */
	private FragmentTransaction getFragmentTransaction() {
		return getSupportFragmentManager().beginTransaction();
	}



}
