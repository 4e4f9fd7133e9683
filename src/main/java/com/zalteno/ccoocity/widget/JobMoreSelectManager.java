/*
 * Drives a two-level dropdown filter for job listings. A first popup anchored below a base view
 * offers welfare, experience and degree rows plus a submit button. Tapping a row opens a second
 * popup: a multi-select checklist with confirm and cancel for welfare, or a single-choice list for
 * experience and degree that writes its pick straight back. The popups share mType, checkedMap and
 * the three labels. On submit, the welfare labels are turned into comma-joined one-based IDs and
 * passed to the callback with the experience and degree positions.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

import java.util.HashMap;

public class JobMoreSelectManager {

	/**
	 * The first-level popup, the welfare checklist popup and the shared single-choice popup; each
	 * is built on its first use and reused afterwards.
	 */
	private PopupWindow mPopWindows, mPopWindowSecond,mPopWindowSecond02;

	private Context mContext;

	private ListView mSecondListView, mSecondListview02;

	private TextView mWelfare, mExperience, mDegree;

	/**
	 * Checked state of each welfare option by index. It is rebuilt all false whenever the welfare
	 * popup opens, and read by getString() and by the adapter's getView().
	 */
	private HashMap<Integer, Boolean> checkedMap;

	private View mBaseView;

	/**
	 * Selects the current second-level list: 0 welfare, 1 experience, 2 degree. getView() and the
	 * single-choice item listener branch on it at call time.
	 */
	private int mType;
	// 福利
	private String[] mWelfareStrings = { "五险一金", "双休", "包吃住", "工作餐(餐补)",
			"房补", "交通补助", "电话补助", "年终奖", "带薪年假" };

	private String[] mExperienceStrings = { "不限", "应届毕业生", "1年", "1-3年",
			"3-5年", "5-8年", "8年以上" };

	private String[] mDegreeStrings = { "不限", "初中", "高中/中专", "大专", "本科",
			"硕士以上" };

	private JobMoreSelectInterFace mJobMoreSelectInterFace = null;

	/**
	 * Zero-based positions in the experience and degree arrays, so 0 is the first entry until a
	 * row is picked.
	 */
	private int mExpID = 0;
	private int mEduID = 0;
	private String mWelfareID = "";
	private String mSelWelfareString = "";

	/**
	 * Only the context is kept; the second argument is not stored or read.
	 */
	public JobMoreSelectManager(Context mContext, String string) {
		this.mContext = mContext;
	}

	/**
	 * Returns this for chaining. The callback must be set before the first popup is dismissed,
	 * because the dismiss listener calls close() on it directly.
	 */
	public JobMoreSelectManager setCallBackInterFace(
			JobMoreSelectInterFace mJobMoreSelectInterFace) {
		this.mJobMoreSelectInterFace = mJobMoreSelectInterFace;
		return JobMoreSelectManager.this;
	}

	public void showPopWindow(final View mBaseView, String[] mStrings,
			final TextView textView) {
		this.mBaseView = mBaseView;
		// The popup and its dismiss listener are created only on the first call, so the arrow
		// reset on dismiss always targets the textView passed in that first call.
		if (mPopWindows == null) {
			View mView = LayoutInflater.from(mContext).inflate(
					R.layout.popview_jobmore_first, null);
			RelativeLayout mRelaWelfare = (RelativeLayout) mView
					.findViewById(R.id.rela_welfare);
			RelativeLayout mRelaExperience = (RelativeLayout) mView
					.findViewById(R.id.rela_experience);
			RelativeLayout mRelaDegree = (RelativeLayout) mView
					.findViewById(R.id.rela_degree);
			mWelfare = (TextView) mView.findViewById(R.id.tv_welfare);
			mExperience = (TextView) mView.findViewById(R.id.tv_experience);
			mDegree = (TextView) mView.findViewById(R.id.tv_degree);
			TextView mSubmit = (TextView) mView.findViewById(R.id.submit);
			mRelaWelfare.setOnClickListener(onClick);
			mRelaExperience.setOnClickListener(onClick);
			mRelaDegree.setOnClickListener(onClick);
			mSubmit.setOnClickListener(onClick);

			mPopWindows = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopWindows.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.ic_arrow_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					textView.setCompoundDrawables(null, null, drawable, null);
					mJobMoreSelectInterFace.close();
				}
			});
			mPopWindows.setOutsideTouchable(true);
			// A background drawable is set so that outside touches and the back key dismiss the
			// popup on older platform versions.
			mPopWindows.setBackgroundDrawable(new BitmapDrawable());
			mPopWindows.setFocusable(true);
		}
		// Acts as a toggle: a second call while the popup is showing closes it. Opening switches
		// the arrow icon to point up, and onDismiss switches it back down.
		if (!mPopWindows.isShowing()) {
			mPopWindows.showAsDropDown(mBaseView, 0, 1);
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
		} else {
			mPopWindows.dismiss();
		}

	}

	/**
	 * 获取选中的字符串
	 */
	private void getString() {
		// Runs only on confirm in the welfare checklist. Indices run from 0 to checkedMap.size() -
		// 1, which equals mWelfareStrings.length because the map is filled once per option.
		// Checking options 0 and 2 gives their labels joined with a trailing space each. The
		// displayed text is cut to 15 characters plus an ellipsis.
		switch (mType) {
		case 0:
			mSelWelfareString = "";
			for (int i = 0; i < checkedMap.size(); i++) {
				if (checkedMap.get(i))
					mSelWelfareString += mWelfareStrings[i] + " ";
			}
			if (mSelWelfareString.equals("")) {
				mWelfare.setText("不限");
			} else {
				if (mSelWelfareString.length() > 15) {
					mWelfare.setText(mSelWelfareString.substring(0, 15) + "...");
				} else {
					mWelfare.setText(mSelWelfareString);
				}
			}
			// The tag keeps the untruncated selection, which is what submit splits back into IDs.
			mWelfare.setTag(mSelWelfareString);
			break;

		default:
			break;
		}
	}

	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 福利：选择多项带确定；年工作经验：单选直接赋值隐藏dialog，学历：点哪个赋值哪个
			case R.id.rela_welfare:
				showPopupWindowSecond(0);
				break;
			case R.id.rela_experience:
				showPopupWindowSecond(1);
				break;
			case R.id.rela_degree:
				showPopupWindowSecond(2);
				break;
			// tv_sure and tv_cancel belong to the welfare checklist popup, which shares this
			// listener with the first popup.
			case R.id.tv_sure:
				getString();
				mPopWindowSecond.dismiss();
				break;
			case R.id.tv_cancel:
				mPopWindowSecond.dismiss();
				break;
			case R.id.submit:
				mWelfareID = "";
				// Converts the full welfare selection, kept as the label's tag, back to IDs by
				// splitting on spaces, which works because getString() joins the chosen labels
				// with one space each. IDs are one-based: the label at index i maps to i + 1.
				if (!mWelfare.getText().equals("不限")) {
					String[] mWelfareStr = ((String) mWelfare.getTag()).trim()
							.split(" ");

					for (int i = 0; i < mWelfareStr.length; i++) {

						// The two longer labels are matched by substring, while the others must
						// match exactly.
						if (mWelfareStr[i].equals(mWelfareStrings[0])) {
							mWelfareID += "1,";
						} else if (mWelfareStr[i].equals(mWelfareStrings[1])) {
							mWelfareID += "2,";
						} else if (mWelfareStr[i].equals(mWelfareStrings[2])) {
							mWelfareID += "3,";
						} else if (mWelfareStr[i].contains("工作餐")) {
							mWelfareID += "4,";
						} else if (mWelfareStr[i].equals(mWelfareStrings[4])) {
							mWelfareID += "5,";
						} else if (mWelfareStr[i].equals(mWelfareStrings[5])) {
							mWelfareID += "6,";
						} else if (mWelfareStr[i].equals(mWelfareStrings[6])) {
							mWelfareID += "7,";
						} else if (mWelfareStr[i].equals(mWelfareStrings[7])) {
							mWelfareID += "8,";
						} else if (mWelfareStr[i].contains("年假")) {
							mWelfareID += "9,";
						}
					}
					// The trailing comma is cut at its last index. For example, labels 0 and 2
					// build "1,3,", which is sent as "1,3".
					if (mJobMoreSelectInterFace != null) {
						mJobMoreSelectInterFace
								.jobMoreSelect(
										mWelfareID.substring(
												0,
												mWelfareID
														.lastIndexOf(",")),
										mExpID, mEduID);
					}
				}else {
					// With no welfare selected, mWelfareID stays empty and is passed through
					// unchanged.
					if (mJobMoreSelectInterFace != null) {
						mJobMoreSelectInterFace.jobMoreSelect(mWelfareID, mExpID,mEduID);
					}
				}
				// Dismissing triggers the first popup's onDismiss, which resets the arrow and
				// calls close().
				mPopWindows.dismiss();
				break;
			default:
				break;
			}
		}

	};

	private MySecondListAdapter mSecondAdapter = null;

	/**
	 * Caches the checked text view of a recycled welfare row, so findViewById runs once per row
	 * view.
	 */
	class ViewHolder {
		CheckedTextView mCheckedTextView;
	}

	/**
	 * @param type
	 *            0:福利,1:工作经验,2:学历
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindowSecond(int type) {
		// Must be set before any adapter is attached, since getView() reads it to choose a layout.
		mType = type;
		switch (type) {
		case 0:
			// Every opening starts with nothing checked, so earlier confirmed picks are not
			// pre-checked. Cancel leaves the label and its tag unchanged.
			checkedMap = new HashMap<Integer, Boolean>();
			mSelWelfareString = "";
			for (int i = 0; i < mWelfareStrings.length; i++) {
				checkedMap.put(i, false);
			}
			if (mPopWindowSecond == null) {
				View mView = LayoutInflater.from(mContext).inflate(
						R.layout.popview_jobmore_second, null);
				mSecondListView = (ListView) mView
						.findViewById(R.id.listView_moreSelect);
				TextView mSure = (TextView) mView.findViewById(R.id.tv_sure);
				TextView mCancel = (TextView) mView.findViewById(R.id.tv_cancel);
				mSure.setOnClickListener(onClick);
				mCancel.setOnClickListener(onClick);
				mPopWindowSecond = new PopupWindow(mView,
						LayoutParams.MATCH_PARENT, CcooApp.mScreenHeight / 5 * 3, true);
				mPopWindowSecond.setOutsideTouchable(true);
				mPopWindowSecond.setBackgroundDrawable(new BitmapDrawable());
				mPopWindowSecond.setFocusable(true);
			}
			mSecondAdapter = new MySecondListAdapter(mWelfareStrings);
			mSecondListView.setItemsCanFocus(false);
			mSecondListView.setAdapter(mSecondAdapter);
			// In multiple-choice mode the ListView tracks the checked rows. The item listener
			// copies each row's state into checkedMap so that getString() and getView() see it.
			mSecondListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			mSecondListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					boolean mJudge = mSecondListView
							.isItemChecked(position);
					checkedMap.put(position, mJudge);
				}
			});
			if (!mPopWindowSecond.isShowing()) {
				mPopWindowSecond.showAsDropDown(mBaseView, 0, 1);
			} else {
				mPopWindowSecond.dismiss();
			}
			break;
		case 1:
		case 2:
			if (mPopWindowSecond02 == null) {
				View mView = LayoutInflater.from(mContext).inflate(
						R.layout.popview_jobmore_second02, null);
				mSecondListview02 = (ListView) mView
						.findViewById(R.id.listView_moreSelect);
				// Created once and reads mType at click time, so one listener serves both the
				// experience and the degree lists. Unlike welfare, the row position is stored
				// directly as a zero-based ID.
				mSecondListview02.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (mType == 1) {
							mExperience.setText(mExperienceStrings[position]);
							mExpID = position;
						} else {
							mDegree.setText(mDegreeStrings[position]);
							mEduID = position;
						}
						mPopWindowSecond02.dismiss();
					}
				});
				mPopWindowSecond02 = new PopupWindow(mView,
						LayoutParams.MATCH_PARENT, (int) (CcooApp.mScreenHeight * 0.6), true);
				mPopWindowSecond02.setOutsideTouchable(true);
				mPopWindowSecond02.setBackgroundDrawable(new BitmapDrawable());
				mPopWindowSecond02.setFocusable(true);
			}

			// The popup is reused, but its adapter is swapped on each opening to show the matching
			// array.
			if (mType == 1) {
				 mSecondAdapter = new MySecondListAdapter(mExperienceStrings);
			}else {
				mSecondAdapter = new MySecondListAdapter(mDegreeStrings);
			}
			mSecondListview02.setAdapter(mSecondAdapter);
			if (!mPopWindowSecond02.isShowing()) {
				mPopWindowSecond02.showAsDropDown(mBaseView, 0, 1);
			} else {
				mPopWindowSecond02.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lists a fixed string array. getItem and getItemId return placeholders, so callers rely on
	 * the position alone.
	 */
	public class MySecondListAdapter extends BaseAdapter {

		private String[] mStrings = null;

		public MySecondListAdapter(String[] strings) {
			super();
			this.mStrings = strings;
		}

		@Override
		public int getCount() {
			return mStrings.length;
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
			// Welfare rows are recycled through ViewHolder. Experience and degree rows are
			// inflated fresh on every call and ignore convertView.
			if (mType == 0) {
				ViewHolder mHolder;
				if (convertView == null) {
					mHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.jobmore_second_item, null);
					mHolder.mCheckedTextView = (CheckedTextView) convertView
							.findViewById(R.id.checktv_title);
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				mHolder.mCheckedTextView.setText(mStrings[position]);
				// The null check returns unchecked for any position absent from the map.
				if (checkedMap.get(position) != null
						&& checkedMap.get(position)) {
					mHolder.mCheckedTextView.setChecked(true);
				} else {
					mHolder.mCheckedTextView.setChecked(false);
				}
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.jobmore_second_item2, null);
				TextView mSecondItem = (TextView) convertView
						.findViewById(R.id.tv_jobmore_second_item);
				mSecondItem.setText(mStrings[position]);
			}
			return convertView;
		}

	}

	/**
	 * jobMoreSelect receives the welfare IDs and the experience and degree positions on submit;
	 * close() runs whenever the first popup is dismissed.
	 */
	public interface JobMoreSelectInterFace {
		public void jobMoreSelect(String welfare, int experience,int degree);
		public void close();
	}

}
