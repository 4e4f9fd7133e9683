/*
 * Shows a full-width picker dialog with two linked lists: categories on the left, the chosen
 * category's sub-items on the right. show() loads the data and preselected ids into shared fields,
 * which both adapters read to fill and highlight rows. Clicks update those fields and report the
 * choice through DoubleToolFace. The dialog closes when a sub-item is tapped or when the tapped
 * category has no sub-items.
 */
package com.zalteno.ccoocity.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.AllTypeInfo;
import com.zalteno.ccoocity.unity.AllTypeItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DoubleListDialogTool {
	Dialog dialog;
	TextView title;
	ListView listOne, listTwo;
	private List<AllTypeInfo> data1 = new ArrayList<AllTypeInfo>();
	private List<AllTypeItemInfo> data2 = new ArrayList<AllTypeItemInfo>();
	private Context context;
	/**
	 * Ids of the selected category and sub-item; the adapters compare each row's id with these to
	 * highlight it.
	 */
	private int one, two;
	private DoubleToolFace face;
	private Adapter1 adapter1;
	private Adapter2 adapter2;

	public DoubleListDialogTool(Activity activity) {
		context = activity;
		dialog = new Dialog(context, R.style.Theme_dialog);
		View shareview = LayoutInflater.from(context).inflate(R.layout.double_list_dialog_layout, null);
		// Height is 60% of the stored screen height, truncated; for example, 1920 gives 1152
		// pixels.
		dialog.setContentView(shareview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CcooApp.mScreenHeight * 0.6)));
		dialog.setCanceledOnTouchOutside(true);
		Button button = (Button) shareview.findViewById(R.id.cancle);
		title = (TextView) shareview.findViewById(R.id.title);
		listOne = (ListView) shareview.findViewById(R.id.table_list_first);
		listTwo = (ListView) shareview.findViewById(R.id.table_list_second);

		adapter1 = new Adapter1();
		adapter2 = new Adapter2();
		listOne.setAdapter(adapter1);
		listTwo.setAdapter(adapter2);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// y is the full display height, which offsets the window downward; width spans the stored
		// screen width.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	public interface DoubleToolFace {
		public void one(int cid);
		public void two(int typecode);
		public void text(String text);
	}

	/**
	 * When one is 0 the first category is chosen, so list must not be empty. Otherwise the
	 * category whose id equals one supplies the right list, with the last match winning; if none
	 * matches, the right list keeps its previous contents. two is stored unchecked, so if no
	 * sub-item has that id, none is highlighted.
	 */
	public void show(final String str, final List<AllTypeInfo> list, int one, int two, DoubleToolFace face) {
		data1 = list;
		if (one == 0) {
			this.one = list.get(0).getId();
			data2 = list.get(0).getList();
		} else {
			this.one = one;
			for (int i = 0; i < data1.size(); i++) {
				if (data1.get(i).getId() == one) {
					data2 = data1.get(i).getList();
				}
			}
		}
		this.two = two;
		
		
		this.face = face;
		title.setText(str);
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		dialog.show();
	}

	private class Adapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.jobposition_pop_item, null);
			final TextView text = (TextView) view.findViewById(R.id.tv_first_item_job);
			text.setText(data1.get(position).getStr());
			// The selected category is white and the others white_lower01, the reverse of the
			// sub-item list's colours.
			if (data1.get(position).getId() == one) {
				text.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				text.setBackgroundColor(context.getResources().getColor(R.color.white_lower01));
			}
			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switching category swaps the right list and refreshes both lists without
					// closing, so a sub-item can be picked next; face.one fires on every category
					// tap.
					data2 = data1.get(position).getList();
					one = data1.get(position).getId();
					face.one(one);
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
					// A category with no sub-items is itself the final choice: the dialog closes,
					// and the callbacks get sub-item id 0 and the category's label.
					if(data1.get(position).getList().size() == 0){
						dialog.dismiss();
						face.two(0);
						face.text(data1.get(position).getStr());
					}
				}
			});
			return view;
		}

	}

	private class Adapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return data2.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.jobposition_pop_item2, null);
			TextView text = (TextView) view.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) view.findViewById(R.id.imageview_label);
			text.setText(data2.get(position).getStr());
			// The selected sub-item gets the darker white_lower01 background and the visible
			// marker image.
			if (data2.get(position).getId() == two) {
				layout.setBackgroundColor(context.getResources().getColor(
						R.color.white_lower01));
				image.setVisibility(View.VISIBLE);
			} else {
				layout.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the sub-item id, then its label, then the current category id, and
					// only then closes.
					two = data2.get(position).getId();
					face.two(two);
					face.text(data2.get(position).getStr());
					face.one(one);
					dialog.dismiss();
				}
			});
			return view;

		}

	}
}
