/*
 * Builds and shows a one-off dialog from a single layout, reveals one section picked by a flag,
 * and returns the inflated view so the caller can read or wire its widgets.
 */
package com.zalteno.ccoocity.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class DialogTool {
	Dialog dialog;
	/**
	 * flag must be non-null because equals is called on it; "edit", "sex" and "fontsize" take
	 * precedence, and for any other flag the title section is shown only when both texts are
	 * non-null.
	 */
	public View MyDialog(Context context, String flag, String title, String content) {
		View view = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
		if (flag.equals("edit")) {
			view.findViewById(R.id.edit_rlay).setVisibility(View.VISIBLE);
		} else if (flag.equals("sex")) {
			view.findViewById(R.id.sex_rlay).setVisibility(View.VISIBLE);
		} else if (flag.equals("fontsize")) {
			view.findViewById(R.id.fontsize_rlay).setVisibility(View.VISIBLE);
		} else if (title != null && content != null) {
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			titleText.setText(title);
			TextView infoText = (TextView) view.findViewById(R.id.info);
			infoText.setText(content);
			
		}

		// This local Dialog shadows the field, which stays unset; the cancel listener closes over
		// this local.
		Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(view);
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return view;
	}
}
