/*
 * Dialog for picking a coin amount between 1 and 100, in two modes chosen by type: 1 uses the
 * bounty labels, steps of 5 and a start of 30, and any other value uses the tip labels and a start
 * of 5. The amount field is disabled, so only the plus and minus buttons change it. A text watcher
 * clamps the value, swaps the button icons at the limits and saves each change to shared
 * preferences. The confirm button checks the amount against the user's coin balance before passing
 * it to the listener.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

public class TiebaDashangDialog extends Dialog {

	public interface onDashangListener {
		void onDashang(int count);
	}

	private SharedPreferences sp;
	
	private ImageView jia;
	private ImageView jian;
	private TextView title;
	private EditText edit;
	/**
	 * The one-argument constructor leaves this 0, the mode in which plus and minus step by 1.
	 */
	private int type;
	private TextView dashang_shuoming_title;
	private TextView dashang_shuoming_content;
	private TextView dashang_digital;
	private TextView dashang;
	private LinearLayout content;
	private TextView coin;
	private PublicUtils utils;
	private Context context;
	private onDashangListener listener;

	public TiebaDashangDialog(Context context) {
		super(context, R.style.Theme_CustomDialog2);
		utils = new PublicUtils(context);
		this.context = context;
	}

	public TiebaDashangDialog(Context context, int type) {
		super(context, R.style.Theme_CustomDialog2);
		this.context = context;
		utils = new PublicUtils(context);
		this.type = type;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tieba_dashang_dialog);
		// The text watcher writes the current amount under key "count" in this preferences file.
		sp = context.getSharedPreferences("dashangCount", Context.MODE_PRIVATE);
		jia = (ImageView) findViewById(R.id.jia);
		title = (TextView) findViewById(R.id.title);
		dashang_shuoming_title = (TextView) findViewById(R.id.dashang_shuoming_title);
		dashang_shuoming_content = (TextView) findViewById(R.id.dashang_shuoming_content);
		dashang_digital = (TextView) findViewById(R.id.dashang_digital);
		dashang = (TextView) findViewById(R.id.dashang);

		if (type == 1) {
			dashang.setText("悬赏");
			title.setText("我要悬赏");
			dashang_shuoming_title.setText("悬赏说明:");
			dashang_shuoming_content.setText("被设置为最佳答案的用户将会获得您的悬赏金额！");
			dashang_digital.setText("悬赏数量:");
		} else {
			dashang.setText("打赏");
			title.setText("我要打赏");
			dashang_shuoming_title.setText("打赏说明:");
			dashang_shuoming_content.setText("打赏给帖子作者后，你的城市币会得到相应扣除.");
			dashang_digital.setText("打赏金额:");

		}
		jian = (ImageView) findViewById(R.id.jian);

		coin = (TextView) findViewById(R.id.coin);
		edit = (EditText) findViewById(R.id.edit);
		// Disabled so the value changes only through the buttons and the watcher's clamping.
		edit.setEnabled(false);
		
		if (type == 1)
			edit.setText("30");
		else
			edit.setText("5");
		coin.setText(utils.getUserInfo().getCoin());
		System.out.print(coin.getText().toString());
		jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int in = Integer.parseInt(edit.getText().toString().trim());
				// Plus does nothing at 100 or above. In type 1 it goes from 1 to 5 and otherwise
				// rises by 5 (30 becomes 35); in type 0 it rises by 1; other types are left
				// unchanged.
				if (in < 100) {

					if (edit.getText().toString().trim().equals("")) {
						edit.setText("1");
					} else if (type == 1) {
						if (in == 1) {
							edit.setText("5");
						} else {
							edit.setText(String.valueOf(in + 5));
						}

					} else if (type == 0) {
						edit.setText(String.valueOf(in + 1));
					}
				}

			}
		});

		jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!edit.getText().toString().trim().equals("")) {
					int in = Integer.parseInt(edit.getText().toString().trim());
					// Minus mirrors plus: it stops at 1, type 1 goes from 5 to 1 or falls by 5,
					// and type 0 falls by 1.
					if (in > 1) {
						if (type == 1) {
							if (in == 5) {
								edit.setText("1");
							} else {
								edit.setText(String.valueOf(in - 5));
							}
						} else if (type == 0) {
							edit.setText(String.valueOf(in - 1));
						}
					}
				}

			}
		});
		dashang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the amount and the balance from getUserInfo().getCoin() are parsed as ints,
				// so the balance must be an integer string. An amount above the balance only shows
				// a toast and keeps the dialog open.
				int in = Integer.parseInt(edit.getText().toString());
				int all = Integer.parseInt(utils.getUserInfo().getCoin());
				if (in > all) {
					CustomToast.showToast(context, "城市币余额不足~");
				} else {
					if (edit.getText().toString().equals("")) {
						listener.onDashang(0);
					} else {
						// The dialog closes whether or not a listener is registered.
						if (listener != null) {
							listener.onDashang(Integer.parseInt(edit.getText()
									.toString().trim()));
						}
						dismiss();
					}
				}

			}
		});
		
		// Registered after the initial value is set, so that starting 30 or 5 is neither clamped
		// nor saved.
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text becomes 1 and values above 100 become 100; each setText re-enters
				// this watcher, which then sees the corrected value.
				if(TextUtils.isEmpty(edit.getText().toString()))
					edit.setText("1");
				if(Integer.parseInt(edit.getText().toString())>100){
					edit.setText("100");
				}
				
				
				// The icons switch drawables at the limits: plus at 100, minus at 0 or 1.
				if(Integer.parseInt(edit.getText().toString())==100){
					jia.setImageResource(R.drawable.mall_changeadd);
				}else{
					jia.setImageResource(R.drawable.mall_changeadd_1);
				}
				if(Integer.parseInt(edit.getText().toString())==1||Integer.parseInt(edit.getText().toString())==0){
					jian.setImageResource(R.drawable.mall_changedelete);
				}else{
					jian.setImageResource(R.drawable.mall_changedelete_1);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					// Stores the trimmed text on every change, so the key holds the last amount
					// shown.
					sp.edit().putString("count", s.toString().trim()).commit();
					
			}
		});

	}

	public void setOnDashangListener(onDashangListener listener) {
		this.listener = listener;
	}

}
