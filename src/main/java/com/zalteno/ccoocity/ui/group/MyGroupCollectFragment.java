/*
 * Shows the group-buy deals the user has collected for the current city, read from
 * CollectBrowseDao each time the fragment resumes. questData rebuilds the shared list and sets a
 * fresh MyListAdapter, and getView, the item click and each row's delete button all index into
 * that same list by position. The right title button switches a delete mode held in two flags:
 * FlagDelete makes every row show its delete button, and isCheck, kept as its opposite, lets a row
 * tap open the deal page only outside that mode. The fail panel doubles as the empty view and
 * reruns questData when tapped.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.entity.GroupBuyBean;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyGroupCollectFragment extends Fragment{
	
	private View rootView;
	private TextView tvTitle,tvBack,tvRight;
	private ListView mListView;
	/**
	 * When true, getView shows the delete button on every row; only the right title button flips
	 * it.
	 */
	private boolean FlagDelete = false;
	/**
	 * Always set opposite to FlagDelete; item clicks open the deal page only while it is true.
	 */
	private boolean isCheck = true;
	private MyListAdapter mListAdapter;
	private ImageEngine imageEngine;
	private LinearLayout ll_loading,ll_fail;
	/**
	 * Replaced by questData on each load; null until the first load, which getCount allows for.
	 */
	private List<ServerInfo> list = null;
	private CollectBrowseDao collDao;
	/**
	 * The "#" pattern prints no fraction digits and is used for kilometre distances.
	 */
	private DecimalFormat df = new DecimalFormat("#");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_collect, container, false);
		init();
		setListener();
		return rootView;
	}

	private void init() {
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("团购收藏");
		tvBack = (TextView)rootView.findViewById(R.id.tv_back);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		tvRight = (TextView)rootView.findViewById(R.id.tv_right);
		tvRight.setText("删除");
		tvRight.setVisibility(View.VISIBLE);
		mListView = (ListView)rootView.findViewById(R.id.listview_mycollect);
		imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);
		ll_loading = (LinearLayout)rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout)rootView.findViewById(R.id.linear_fail);
		collDao = new CollectBrowseDao(getActivity());
		

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// In delete mode a row tap does nothing, so only the row's delete button acts.
				if (isCheck) {
					Intent intent = new Intent(getActivity(),GroupDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("GrouponID", list.get(position).getGrouponID());
					// The deal page is given the fixed string "0" for both coordinates.
					bundle.putString("lat", "0");
					bundle.putString("lon", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
		tvRight.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume lets rows collected or removed on other screens show up when
		// this screen returns.
		questData();
	}

	private void questData() {
		// The deal page's collect writes CollectBrowseDao; its rows keep no prices or distance.
		list = new ArrayList<ServerInfo>();
		// The DAO is queried by the current city id as a string; IDs and sold counts are stored as
		// text and go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException here. The last argument, 99999999, is the value getView tests for
		// distance, so each collected row takes that branch.
		for (GroupBuyBean b : collDao.groupBuyFindAll(new PublicUtils(getActivity().getApplicationContext()).getCityId()+"")) {
			list.add(new ServerInfo(Integer.parseInt(b.getID()), b.getTitle(), b.getTitle(), b.getImageUrl(), "", "", Integer.parseInt(b.getSoldSum()), b.getmLabel(), 99999999));
		}
		// With rows, the delete toggle works and the list shows; with none, the toggle is made
		// unclickable and the fail panel serves as the empty view.
		if (list.size() > 0) {
			tvRight.setClickable(true);
			ll_loading.setVisibility(View.GONE);
			ll_fail.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else {
			tvRight.setClickable(false);
			ll_loading.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each load; the click listener's notifyDataSetChanged always
		// acts on the latest one.
		mListAdapter = new MyListAdapter();
		mListView.setAdapter(mListAdapter);
	}


	public class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			final MyListAdapter mAdapter = this;
			// A recycled row keeps its old contents, so every view below is set again, visibility
			// included, to avoid showing state from an earlier position.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.groupitem, null);
			}
			ImageView imageView = (ImageView)view.findViewById(R.id.image);
			imageEngine.submit(list.get(position).getImage(), imageView);
			

			TextView content = (TextView)view.findViewById(R.id.content);
			TextView distance = (TextView)view.findViewById(R.id.distance);
			TextView  newPrice = (TextView)view.findViewById(R.id.newprice);
			TextView oldPrice = (TextView)view.findViewById(R.id.oldprice);
			TextView saled = (TextView)view.findViewById(R.id.saled);
			ImageView imageViewLabel = (ImageView)view.findViewById(R.id.imageview_label);

			content.setText(list.get(position).getMemo());
			
			// Reset to VISIBLE first because a recycled row may have had its label hidden; labels
			// "1", "2" and "3" pick a drawable and any other value hides it.
			imageViewLabel.setVisibility(View.VISIBLE);
			if (list.get(position).getLabel().equals("1")) {
				imageViewLabel.setImageResource(R.drawable.ic_xindan);
			}else if (list.get(position).getLabel().equals("2")) {
				imageViewLabel.setImageResource(R.drawable.ic_xianshiqiang);
			}else if (list.get(position).getLabel().equals("3")) {
				imageViewLabel.setImageResource(R.drawable.ic_mianyuyue);
			}else {
				imageViewLabel.setVisibility(View.GONE);
			}
			
			// Example: 99999999 shows the fixed unset text, 800 shows "800m", and 2500 shows "2km"
			// because the "#" format drops the fraction.
			if (list.get(position).getDistance() == 99999999) {
				distance.setText("未设置");
			}else if (list.get(position).getDistance() < 1000) {
				distance.setText(list.get(position).getDistance()+"m");
			}else {
				distance.setText(df.format(list.get(position).getDistance()/1000) + "km");
			}
			newPrice.setText(list.get(position).getCprice());

			oldPrice.setText(list.get(position).getOprice()+"元");
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Index 2 skips the two-character prefix, so only the sold count is coloured.
			saled.setText(StringStyle(2,"已售"+list.get(position).getSoldSum(),list.get(position).getSoldSum()+""));

			TextView tvDelete = (TextView)view.findViewById(R.id.text_delete);
			if (FlagDelete) {
				tvDelete.setVisibility(View.VISIBLE);
			}else {
				tvDelete.setVisibility(View.GONE);
			}
		
			// The listener captures this row's position; after a removal, notifyDataSetChanged
			// rebinds each visible row and replaces its listener with one holding the new
			// position.
			tvDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row is removed from the database by GrouponID first, then from the list;
					// removing the last row swaps the list view for the fail panel.
					collDao.groupBuyDelOne(list.get(position).getGrouponID()+"");
					list.remove(position);
					if (list.size() == 0) {
						mListView.setVisibility(View.GONE);
						ll_fail.setVisibility(View.VISIBLE);
					}
					try {
						Thread.sleep(500);
						mAdapter.notifyDataSetChanged();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}
	}
	
	/**
	 * Colours the characters from index up to index plus style's length red; e.g. "已售35" with
	 * index 2 and style "35" colours positions 2 and 3, the count. SPAN_EXCLUSIVE_INCLUSIVE means
	 * text inserted at the span's end would also be red. setSpan throws if the range passes the
	 * end of s.
	 */
	public SpannableStringBuilder StringStyle(int index, String s, String style) {
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		builder.setSpan(new ForegroundColorSpan(Color.RED), index,
				style.length() + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}


	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.tv_right:
				// Both flags flip together and the label swaps, then visible rows are rebound so
				// their delete buttons appear or disappear.
				if (FlagDelete) {
					FlagDelete = false;
					isCheck = true;
					tvRight.setText("删除");
				}else {
					FlagDelete = true;
					isCheck = false;
					tvRight.setText("取消");
				}
				mListAdapter.notifyDataSetChanged();
				break;
			// questData reads the database on this thread and hides the loading panel again before
			// returning.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				questData();
				break;
			default:
				break;
			}
		}
	};
}
