/*
 * Shows a drop-down list of strings under an anchor view, highlights the entry equal to the stored
 * selection, and switches the arrow icon on a caller-supplied TextView between up and down as the
 * window opens and closes. One shared instance is handed out by getInstance. When the Context
 * differs from the last one, the cached window and adapter are dropped so the next showPopWindow
 * builds them again with the new Context. The Context and selection are static, so getInstance,
 * setText and row clicks all write the value the adapter compares against. The callback set
 * through setPoPWindowCallback is invoked on each row click and on each dismissal.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.UtilityForListView;

import java.util.List;

public class OrderPopWindowsManager {
	
	/**
	 * Created only when null, so the window, adapter and callback kept in its fields survive
	 * between getInstance calls for the same Context.
	 */
	public static OrderPopWindowsManager instance = null;
	private PopupWindow popupWindow;
	private static  Context context;
	/**
	 * Currently selected entry; getView highlights every row whose string equals it.
	 */
	private static String text;
	/**
	 * Label from the latest showPopWindow call; the dismiss listener is built once and reads this
	 * field, so it resets the arrows on the most recent label.
	 */
	private TextView tv;
	/**
	 * Replaces the stored selection with an empty string.
	 */
	public static synchronized OrderPopWindowsManager getInstance(Context context) {
		return instance(context, "");
	}
	public static synchronized OrderPopWindowsManager getInstance(Context context, String text) {
		return instance(context, text);
	}
	/**
	 * Not synchronized itself, only the getInstance overloads are. The Context is compared by
	 * reference, so passing the same Activity again keeps the cached window.
	 */
	public static OrderPopWindowsManager instance(Context context, String text) {
		if(instance == null) {
			instance = new OrderPopWindowsManager(context);
		} else if(OrderPopWindowsManager.context != context) {
			instance.popupWindow = null;
			instance.adapter = null;
		}
		OrderPopWindowsManager.context = context;
		OrderPopWindowsManager.text = text;
		return instance;
	}
	
	/**
	 * Writes the static field, so the highlighted row changes for every holder of the instance the
	 * next time rows are drawn.
	 */
	public void setText(String text) {
		this.text  = text;
	}
	private OrderPopWindowsManager(Context context) {
		this.context = context;
	}
	
	private PopWindowAdapter adapter;
	
	/**
	 * Copies the list into an array sized to it and delegates.
	 */
	public void showPopWindow(View baseView, List<String> strings, TextView tv) {
		showPopWindow(baseView, strings.toArray(new String[strings.size()]), 1, tv);
	}
	
	public void showPopWindow(View baseView, String[] strings, TextView tv) {
		showPopWindow(baseView, strings, 1, tv);
	}
	
	/**
	 * Toggles the window. The first call for a context builds it, and later calls only swap the
	 * adapter's strings. If the window is already showing, the call dismisses it. The list height is
	 * measured only when the window is built.
	 */
	public void showPopWindow(View baseView, String[] strings, int length, TextView tv) {
		// Stored first so the dismiss listener, created on the first call only, can reach the
		// label of the current call.
		this.tv = tv;
		if(popupWindow ==null) {
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			View vPopWindow = mLayoutInflater.inflate(R.layout.popview, null);
			ListView vListView = (ListView) vPopWindow.findViewById(R.id.table_list);
			adapter = new PopWindowAdapter(strings);
			vListView.setAdapter(adapter);
			UtilityForListView.setListViewHeightBasedOnChildren(vListView);
			// Full width, content height, focusable so key and touch input go to the window while
			// it is open.
			popupWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					Drawable nav_down = context.getResources().getDrawable(R.drawable.ic_arrow_down);
					nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
					Drawable nav_down01 = context.getResources().getDrawable(R.drawable.ic_paixu);
					nav_down01.setBounds(0, 0, nav_down01.getMinimumWidth(), nav_down01.getMinimumHeight());
					OrderPopWindowsManager.this.tv.setCompoundDrawables(nav_down01, null, nav_down, null);
					poPWindowCallback.close();
				}
			});
			popupWindow.setOutsideTouchable(true);
			// Together with setOutsideTouchable, a background drawable lets a touch outside the
			// window dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
		}else {
			// The existing list keeps its first measured height, so new strings only change what
			// the rows show.
			adapter.setTexts(strings);
			adapter.notifyDataSetChanged();
		}
		if(!popupWindow.isShowing()) {
			// Dropped 1 pixel below the anchor's bottom edge.
			popupWindow.showAsDropDown(baseView, 0, 1);
			Drawable nav_up = context.getResources().getDrawable(R.drawable.ic_arrow_top);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			Drawable nav_up01 = context.getResources().getDrawable(R.drawable.ic_paixu);
			nav_up01.setBounds(0, 0, nav_up01.getMinimumWidth(), nav_up01.getMinimumHeight());
			// Right drawable becomes the up arrow while open; onDismiss puts the down arrow back,
			// keeping the label in step with the window.
			tv.setCompoundDrawables(nav_up01, null, nav_up, null);
		}else {
			popupWindow.dismiss();
		}
		
	}
	
	/**
	 * Returns this so it can be chained after getInstance.
	 */
	public OrderPopWindowsManager setPoPWindowCallback(PoPWindowCallback poPWindowCallback) {
		this.poPWindowCallback = poPWindowCallback;
		return this;
	}
	private PoPWindowCallback poPWindowCallback;
	
	/**
	 * Rows are found by position only; getItem gives null and getItemId 0, so a row's string
	 * reaches callers only through the click callback.
	 */
	private class PopWindowAdapter extends BaseAdapter {
		
		private String[] texts;
		
		private PopWindowAdapter(String[] texts) {
			this.texts = texts;
		}
		
		public void setTexts(String[] texts) {
			this.texts = texts;
		}

		@Override
		public int getCount() {
			return texts==null? 0 : texts.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.tab_list_item, null);
			}
			// The tag holds the position this view is bound to now, so a recycled view's click
			// reads its current row rather than the one it was built for.
			convertView.setTag(position);
			TextView textView = (TextView) convertView.findViewById(R.id.listItem);
			textView.setText(texts[position]);
			// Both branches set the background and the label, so a recycled view never keeps the
			// previous row's highlight.
			if(texts[position].equals(text)) {
				convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.WHITE);
				convertView.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
			}else {
				convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.parseColor("#F6F6F6"));
				convertView.findViewById(R.id.imageview_label).setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(poPWindowCallback != null) {
						poPWindowCallback.callBack(texts[(Integer) v.getTag()], (Integer) v.getTag());
					} 
					// Stored after the callback runs and before the redraw, so the clicked row is
					// the highlighted one when the window next opens.
					text = texts[(Integer) v.getTag()];
					popupWindow.dismiss();
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * callBack gets the clicked string and its position; close runs whenever the window is
	 * dismissed.
	 */
	public interface PoPWindowCallback {
		public abstract void callBack(String str, int index);
		public abstract void close();
	}
}
