/*
 * Shows a bottom dialog with a grid of impression tags where the user can pick up to three. On
 * confirm, the chosen ids and names go to an OnYinSubmit callback as comma-joined strings. The id
 * and name lists are filled in parallel by each cell's click handler and control which cells show
 * the selected marks. Each toggle calls notifyDataSetChanged to redraw. Register the callback with
 * setOnYinSubmit before the user confirms, and call show to display the dialog.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageYinInfo;
import com.zalteno.ccoocity.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MypageYinDialogTool {

	private MyAdapter adapter;
	private LayoutInflater inflater;
	Dialog dialog;
	private List<MyPageYinInfo> dataAll = new ArrayList<MyPageYinInfo>();
	/**
	 * Ids of the selected tags, at most 3, kept in the same order as name.
	 */
	private List<String> id = new ArrayList<String>();
	private List<String> name = new ArrayList<String>();
	private Context context;
	private OnYinSubmit onYinSubmit;

	@SuppressLint("InflateParams")
	public MypageYinDialogTool(Context context, ArrayList<MyPageYinInfo> data) {
		this.context = context;
		this.dataAll.clear();
		this.dataAll.addAll(data);
		inflater = LayoutInflater.from(context);
		dialog = new Dialog(context, R.style.Theme_dialog);
		View shareview = LayoutInflater.from(context).inflate(
				R.layout.cover_homepage_impression_item, null);
		GridView gv = (GridView) shareview.findViewById(R.id.gv1);
		adapter = new MyAdapter();
		gv.setBackgroundResource(R.color.gray_bg);
		gv.setAdapter(adapter);
		// Grid item clicks do nothing; selection is handled by the click listener each cell gets
		// in getView.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		shareview.findViewById(R.id.confirm_btn).setOnClickListener(
				new MoreClick());
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height places the dialog at the bottom edge. The context
		// must be an Activity or this cast throws.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		wl.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		dialog.show();
	}

	private class MoreClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				// With nothing selected, a toast is shown and the dialog stays open.
				if (id.size() == 0) {
					CustomToast.showToast(context, "选择一个标签吧~");
					break;
				}
				if (onYinSubmit != null) {
					// List.toString gives "[a, b]"; stripping brackets and spaces gives "a,b".
					// Spaces inside names are removed too, so "New York" becomes "NewYork".
					String imid = id.toString().replace("[", "")
							.replace("]", "").replace(" ", "");
					String imname = name.toString().replace("[", "")
							.replace("]", "").replace(" ", "");
					onYinSubmit.onsubmit(imid, imname);
				}
				// Dismisses even when no callback is registered.
				dialog.dismiss();
				break;
			}
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataAll.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh cell is inflated on every call; convertView is not reused.
			View view = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);

			TextView textView = (TextView) view
					.findViewById(R.id.name_textview);
			TextView bgTextView = (TextView) view.findViewById(R.id.bg_text);
			ImageView bgImageView = (ImageView) view
					.findViewById(R.id.ok_image);
			// Checks run from %5 down, so 0 and 10 get item5, 4 and 8 get item4, 6 gets item3, 2
			// gets item2, and 1 and 7 get item1.
			if (position % 5 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			} else if (position % 4 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
			} else if (position % 3 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			} else if (position % 2 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			} else {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			}

			if (id.contains(dataAll.get(position).getId())) {
				bgTextView.setVisibility(View.VISIBLE);
				bgImageView.setVisibility(View.VISIBLE);
			} else {
				bgTextView.setVisibility(View.GONE);
				bgImageView.setVisibility(View.GONE);
			}

			textView.setText(dataAll.get(position).getName());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!id.contains(dataAll.get(position).getId())) {
						// Adding a fourth tag is blocked with a toast, so the selection never
						// exceeds three.
						if (id.size() >= 3) {
							CustomToast.showToast(context, "最多选择3个印象标签~");
						} else {
							id.add(dataAll.get(position).getId());
							name.add(dataAll.get(position).getName());
							adapter.notifyDataSetChanged();
						}
					} else {
						// remove(Object) drops the first equal element from each list.
						id.remove(dataAll.get(position).getId());
						name.remove(dataAll.get(position).getName());
						adapter.notifyDataSetChanged();
					}
				}
			});
			return view;
		}

	}

	public interface OnYinSubmit {
		public void onsubmit(String id, String name);
	}

	public void setOnYinSubmit(OnYinSubmit onYinSubmit) {
		this.onYinSubmit = onYinSubmit;
	}

}
