/*
 * Shows the current user's browsing history of group-buy items as a list, read from a local
 * history database keyed by user name. On every resume, questData reloads the rows and installs a
 * fresh adapter, then shows either the list or a failure panel depending on whether any rows came
 * back. The title bar's right button clears that user's history and reloads, the failure panel
 * retries the load, and tapping a row opens the detail screen for that item's GrouponID. The list
 * field is assigned only in questData, and the adapter reads it again on every row bind.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.database.BrowseHistoryDBHelper;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyGroupHistoryFragment extends Fragment{
	
    /**
     * Row taps open the detail screen only while this is true.
     */
    private boolean isCheck = true; 
	private View rootView;
	private LinearLayout ll_loading;
    private TextView mtitle,mReturn,mMore;
	private ListView mListView;
    private List<ServerInfo> list = null;
    private MyListAdapter mListAdapter;
    private ImageEngine imageEngine;
    /**
     * Pattern "#" prints no fraction digits; it is used for kilometre distances.
     */
    private DecimalFormat df = new DecimalFormat("#");
    private LinearLayout ll_fail;
	private BrowseHistoryDBHelper historyDBHelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_history, container, false);
		init();
		setListener();
		return rootView;
	}

	private void init() {
		mtitle = (TextView) rootView.findViewById(R.id.tv_title);
		mtitle.setText("浏览记录");
		mReturn = (TextView) rootView.findViewById(R.id.tv_back);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		mMore = (TextView) rootView.findViewById(R.id.tv_right);
		mMore.setText("清除记录");
		mMore.setVisibility(View.VISIBLE);
		mListView = (ListView) rootView.findViewById(R.id.listview_mycollect);
		imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		historyDBHelper = BrowseHistoryDBHelper.getDataBaseHelper(getActivity().getApplicationContext());
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				if(isCheck){
					Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
					Bundle bundle = new Bundle();
					// The position indexes list directly, because the adapter maps positions one
					// to one onto list.
					bundle.putInt("GrouponID", list.get(position).getGrouponID());
					// Zero coordinates are passed as strings rather than a real location.
					bundle.putString("lat", "0");
					bundle.putString("lon", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void setListener() {
		mReturn.setOnClickListener(onClick);
		mMore.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}

	/**
	 * One listener is shared by the back button, the clear button and the failure panel, and it
	 * dispatches on the view id.
	 */
	private OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_back:
					getActivity().finish();
					break;
				case R.id.linear_fail:
					// The loading panel is shown before retrying, and questData hides it again
					// whatever the outcome.
					ll_loading.setVisibility(View.VISIBLE);
					ll_fail.setVisibility(View.GONE);
					questData();
					break;
				case R.id.tv_right:
					// Only the current user name's entries are deleted; the reload then updates
					// the list and the clear button state.
					historyDBHelper.clear(new PublicUtils(getActivity().getApplicationContext()).getUserName());
					questData();
					break;
				default:
					break;
				}
			}
		};


	@Override
	public void onResume() {
		super.onResume();
        // Reloading here rebuilds the list each time the fragment becomes visible again.
        questData();
	}
	private void questData(){
		list = historyDBHelper.findAll(new PublicUtils(getActivity().getApplicationContext()).getUserName());
		// If rows exist, the clear button is enabled and the list is shown; otherwise the clear
		// button is made unclickable and the failure panel is shown as a retry target.
		if(list.size()>0){
			mMore.setClickable(true);
			ll_loading.setVisibility(View.GONE);
			ll_fail.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			mMore.setClickable(false);
	        ll_loading.setVisibility(View.GONE);
	        ll_fail.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each load; because it reads the list field, it picks up the
		// newly loaded rows.
		mListAdapter = new MyListAdapter();
        mListView.setAdapter(mListAdapter);
	}
	// 变色方法
	 public SpannableStringBuilder StringStyle(int start, String source, String text) {
	  SpannableStringBuilder style = new SpannableStringBuilder(source);
	  // Colours text.length() characters red starting at start, so start plus that length must fit
	  // within source. EXCLUSIVE_INCLUSIVE also colours text later inserted at the span's end.
	  style.setSpan(new ForegroundColorSpan(Color.RED), start, start
	    + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	  return style;
	 }
	 /**
	  * Binds each history entry to a groupitem row, reading every value from the outer list.
	  */
	 public class MyListAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// Returns zero while list is still null, before the first load.
				return list == null ? 0 : list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// Recycled rows are reused, so every view below must be set for every position.
				if (convertView == null) {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.groupitem, null);
				} else {
					view = convertView;
				}
				ImageView imageView = (ImageView) view.findViewById(R.id.image);
				imageEngine.submit(list.get(position).getImage(), imageView);
				TextView content = (TextView) view.findViewById(R.id.content);
				TextView distance = (TextView) view.findViewById(R.id.distance);
				TextView newPrice = (TextView) view.findViewById(R.id.newprice);
				TextView oldPrice = (TextView) view.findViewById(R.id.oldprice);
				
				TextView saled = (TextView) view.findViewById(R.id.saled);
				// 商品标志
				ImageView imageViewLabel = (ImageView) view.findViewById(R.id.imageview_label);
				content.setText(list.get(position).getMemo());
				
				// The checks run in order, so a label containing both "1" and "2", such as "12",
				// shows the first icon.
				if (list.get(position).getLabel().toString()
						.contains("1")) {
					imageViewLabel.setVisibility(View.VISIBLE);
					imageViewLabel.setImageResource(R.drawable.ic_xindan);
				} else if (list.get(position).getLabel().toString()
						.contains("2")) {
					imageViewLabel.setVisibility(View.VISIBLE);
					imageViewLabel
							.setImageResource(R.drawable.ic_xianshiqiang);
				} else if (list.get(position).getLabel().toString()
						.contains("3")) {
					imageViewLabel.setVisibility(View.VISIBLE);
					imageViewLabel.setImageResource(R.drawable.ic_mianyuyue);
				} else {
					// Hiding the label here clears an icon left over from a recycled row.
					imageViewLabel.setVisibility(View.GONE);
				}
				// This exact value is shown as 未设置 instead of a distance.
				if (list.get(position).getDistance() == 99999999) {
	                 distance.setText("未设置");
				} else {
					if (list.get(position).getDistance() < 1000) {
						distance.setText(list.get(position).getDistance() + "m");
					} else {
						// For example, 2500 prints "2km": the division gives 2 or 2.5, and "#"
						// rounds half-even to 2.
						distance.setText(df.format(list.get(position)
								.getDistance() / 1000)
								+ "km");
					}
				}
				newPrice.setText(list.get(position).getCprice());
				oldPrice.setText(list.get(position).getOprice() + "元");
				// Strikes through the original price.
				oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 加横线
				// Start 2 skips the two-character prefix, so for soldSum 35 the source "已售35" gets
				// red on characters 2 to 4, the count.
				saled.setText(StringStyle(2,
						"已售" + list.get(position).getSoldSum(),
						list.get(position).getSoldSum() + ""));
				return view;
			}

		}
   
	
}
