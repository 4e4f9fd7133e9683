/*
 * Dialog that lets the user choose how many of one gift to send and then reports that count.
 * onCreate fills the views from MypageGiftInfo, and its SCoin price drives every total. A
 * TextWatcher on the count field clamps the count to 1–100, swaps the plus and minus icons and
 * recomputes the totals. The plus and minus buttons only change the field's text and rely on the
 * watcher for clamping. Submit passes the parsed count to the OnGiftSubmit listener, if one is
 * set.
 */
package com.zalteno.ccoocity.ui.usermainpage.usermainview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MypageGiftInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;

public class MyPageGiftDialog extends Dialog {

	/**
	 * Built once for each dialog; it shows the oph drawable while the gift image loads.
	 */
	private DisplayImageOptions options = ImageLoaderTools
			.getImageLoaderOptions().showImageOnLoading(R.drawable.oph).build();

	private ImageView colse, image, jian, jia;
	private TextView type, name, coin, meili, caifu, meili1, caifu1, jieshao,
			submit;
	private EditText edit;

	private MypageGiftInfo info;

	/**
	 * Only 0 wires the plus and minus buttons; with any other value the count can only be typed.
	 */
	private int leixing = 0;

	private int bid = 0; // 不为0时隐藏魅力和财富

	public MyPageGiftDialog(Context context, MypageGiftInfo info, int type,
			int bid) {
		// The constructor only stores its arguments; onCreate reads them when the dialog is first
		// shown.
		super(context, R.style.JiaodianDialog);
		this.bid = bid;
		this.info = info;
		this.leixing = type;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mypage_givegift_dialog);

		colse = (ImageView) findViewById(R.id.close);
		image = (ImageView) findViewById(R.id.image);
		jia = (ImageView) findViewById(R.id.add_image);
		jian = (ImageView) findViewById(R.id.delete_image);

		name = (TextView) findViewById(R.id.name);
		type = (TextView) findViewById(R.id.type);
		coin = (TextView) findViewById(R.id.coin);
		meili = (TextView) findViewById(R.id.meili);
		caifu = (TextView) findViewById(R.id.caifu);
		meili1 = (TextView) findViewById(R.id.meili1);
		caifu1 = (TextView) findViewById(R.id.caifu1);
		jieshao = (TextView) findViewById(R.id.jieshao);
		submit = (TextView) findViewById(R.id.submit);

		edit = (EditText) findViewById(R.id.count_text2);

		// SCoin must parse as an integer. These starting values are for a count of one: with SCoin
		// "5", coin shows 5, meili shows 50 and caifu shows 5.
		name.setText(info.getTitle());
		coin.setText(info.getSCoin());
		meili.setText((Integer.parseInt(info.getSCoin()) * 10) + "");
		caifu.setText(info.getSCoin());
		ImageLoaderTools.loadCommenImage(info.getImages(), image, options);
		if (leixing == 0) {

			type.setText("礼物价值：");
		} else {
			type.setText("礼物价值：");
		}
		// An empty field shows a toast; otherwise the parsed count goes to the listener. The
		// dialog is not dismissed here, so the listener decides whether to close it.
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (edit.getText().toString().equals("")) {
					CustomToast.showToast(getContext(), "还没有选择数量~");
				} else {
					// Without a listener, a valid submit has no effect.
					if (onGiftSubmit != null) {
						onGiftSubmit.onSubmit(Integer.parseInt(edit.getText()
								.toString()));
					}

				}

			}
		});

		colse.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
			}
		});
		// The button listeners are attached only when leixing is 0.
		if (leixing == 0) {
			jia.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Increments while the value is 100 or less. A step from 100 to 101 is then
					// pulled back to 100 by the TextWatcher.
					if (Integer.parseInt(edit.getText().toString().trim()) <= 100) {

						if (edit.getText().toString().trim().equals("")) {
							edit.setText("1");
						} else {
							edit.setText((Integer.parseInt(edit.getText()
									.toString().trim()) + 1)
									+ "");
						}
					}

				}
			});
			jian.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Decrements only above 1, so the minus button can never take the count below
					// 1.
					if (Integer.parseInt(edit.getText().toString().trim()) > 1) {
						if (edit.getText().toString().trim().equals("")) {

						} else {
							edit.setText((Integer.parseInt(edit.getText()
									.toString().trim()) - 1)
									+ "");
						}
					}

				}
			});
		}

		// Each setText inside onTextChanged fires this watcher again. The nested call sees an
		// in-range value and makes no further change, so the recursion stops after one level.
		edit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (edit.getText().toString().equals("")) {
					edit.setText("1");
				}
				// Typing 150 becomes 100, and 0 becomes 1 just below, keeping the count within
				// 1–100.
				if (Integer.parseInt(edit.getText().toString()) > 100) {
					edit.setText("100");
				}
				if (Integer.parseInt(edit.getText().toString()) < 1) {
					edit.setText("1");
				}
				// At each limit the icon switches to the drawable without the _1 suffix, and away
				// from it the icon switches back to the _1 variant.
				if (Integer.parseInt(edit.getText().toString()) == 100) {
					jia.setImageResource(R.drawable.mall_changeadd);
				} else {
					jia.setImageResource(R.drawable.mall_changeadd_1);
				}
				if (Integer.parseInt(edit.getText().toString()) == 1) {
					jian.setImageResource(R.drawable.mall_changedelete);
				} else {
					jian.setImageResource(R.drawable.mall_changedelete_1);
				}
				if (!edit.getText().toString().equals("")) {
					// The totals scale with the count. With count 3 and SCoin 5, coin is 15, meili
					// is 150 and caifu is 15.
					coin.setText((Integer.parseInt(edit.getText().toString()) * Integer
							.parseInt(info.getSCoin())) + "");
					meili.setText((Integer.parseInt(edit.getText().toString())
							* Integer.parseInt(info.getSCoin()) * 10)
							+ "");
					caifu.setText((Integer.parseInt(edit.getText().toString()) * Integer
							.parseInt(info.getSCoin())) + "");
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		// This runs after the listeners are set, so the watcher still updates meili and caifu, but
		// they stay hidden.
		if (bid != 0) {
			caifu.setVisibility(View.GONE);
			meili.setVisibility(View.GONE);
			meili1.setText("");
			caifu1.setText("礼物可用于装扮宝宝小屋");
			jieshao.setText("给宝宝送礼，成为TA的粉丝~");
		}
	}

	/**
	 * Receives the count parsed from the field at the moment submit is tapped.
	 */
	public interface OnGiftSubmit {
		public void onSubmit(int count);
	}

	private OnGiftSubmit onGiftSubmit;

	/**
	 * The listener is read on each click, so it can be set before or after the dialog is shown.
	 */
	public void setOnGiftSubmit(OnGiftSubmit onGiftSubmit) {
		this.onGiftSubmit = onGiftSubmit;
	}
}
