/*
 * Shows a two-level job category picker in a drop-down PopupWindow and reports the chosen entry
 * through JobPositionInterface. The first showPopWindow call fetches the category tree over
 * SocketManager2. requestHandler parses the reply, and setData caches it in mFirstList with an
 * extra 全部 entry at the head before upDataHandler builds or toggles the popup. Tapping a
 * first-level row either fills the second list with that row's children or, if it has none,
 * reports and closes. Tapping a second-level row reports to any set callback and closes.
 */
package com.zalteno.ccoocity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_JobPositionList;
import com.zalteno.ccoocity.entity.JobPositionSecondList;
import com.zalteno.ccoocity.entity.JobPostionEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobPositionManager {
	private PopupWindow mPopWindows;
	private JobPositionInterface mPositionInterface = null;
	private Context mContext;
	private MyFirstAdapter mFirstAdapter;
	private MySecondAdapter mScondAdapter;
	/**
	 * Replaced on every showPopWindow call, while the popup, adapters and lists persist across
	 * calls.
	 */
	private MyProgressDialog mProgress;
	/**
	 * ID of the chosen first-level entry, compared with each row's ID to highlight it; the initial
	 * 0 matches the 全部 head added by addData.
	 */
	private int mFirstID = 0;
	/**
	 * ID of the chosen second-level entry; starting at 0, it matches the 全部 child until another
	 * child is picked.
	 */
	private int mSecondID = 0;
	/**
	 * Label from showPopWindow; its right-hand drawable becomes an up arrow while the popup shows
	 * and a down arrow on dismiss.
	 */
	private TextView mTextView;
	private List<JobPostionEntity> mFirstList = new ArrayList<JobPostionEntity>();
	/**
	 * Starts empty; afterwards it references the selected first-level entity's own child list with
	 * a 全部 entry inserted at index 0.
	 */
	private List<JobPositionSecondList> mSecondList = new ArrayList<JobPositionSecondList>();
	/**
	 * Index in mFirstList of the row whose children are listed, used to report that row's name
	 * when the second-level 全部 is chosen.
	 */
	private int firstPostion = 0;
	/**
	 * Anchor for showAsDropDown.
	 */
	private View mBaView;

	public JobPositionManager(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 设置回调事件
	 */
	public JobPositionManager setCallBackInterFace(
			JobPositionInterface mPositionInterface) {
		this.mPositionInterface = mPositionInterface;
		return this;
	}

	/*
	 * 在一级内容上加入全部数据
	 */
	private void addData(List<JobPostionEntity> oneLeveList) {
		// Inserts into the caller's list in place, so the parsed server list itself gains the 全部
		// head; its empty child list makes choosing it report and close instead of opening
		// children.
		mFirstList = oneLeveList;
		JobPostionEntity user = new JobPostionEntity();
		user.setID(0);
		user.setPositionName("全部");
		user.setParentID(0);
		user.setSecond(new ArrayList<JobPositionSecondList>());
		mFirstList.add(0, user);
	}

	/*
	 * 在二级内容上加入全部数据
	 */
	private void addSecondData(List<JobPositionSecondList> twoLeveList) {
		mSecondList = twoLeveList;
		JobPositionSecondList user = new JobPositionSecondList();
		user.setID(0);
		user.setPositionName("全部");
		// Needs a non-empty list, which the caller checks; the 全部 child copies the parent ID of
		// the first real child. The insert mutates the entity's own child list, which the first
		// adapter undoes with remove(0) before switching.
		user.setParentID(mSecondList.get(0).getParentID());
		mSecondList.add(0, user);
	}

	/**
	 * @param baseView
	 *            显示位置参照，用来定位
	 * @param textView
	 *            用来寄存控件针对点击效果
	 * @param flag
	 *            区分兼职还是全职 0 全职；1 兼职
	 */
	public void showPopWindow(View baseView, TextView textView, int flag) {
		mProgress = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.loading));
		mBaView = baseView;
		mTextView = textView;
		// Once mFirstList holds data it is reused whatever flag is passed, so a later call with
		// the other flag shows the earlier categories.
		if (mFirstList != null) {
			if (mFirstList.size() == 0) {
				requestData(flag);
			} else {
				upDataHandler.sendEmptyMessage(257);
			}
		} else {
			requestData(flag);
		}
	}

	/*
	 * 请求职位分类数据
	 */
	private void requestData(int flag) {
		mProgress.showProgressDialog();
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(mContext).getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params;
		// The flag only picks the server command; both replies go to requestHandler and are parsed
		// the same way.
		switch (flag) {
		case 0:
			// 全职
			params = Parameter.createParam("PHSocket_GetSiteJobKindList", jo);
			new SocketManager2(requestHandler).request(params, 0);
			break;
		case 1:
			// 兼职
			params = Parameter.createParam("PHSocket_GetSitePartJobKindList", jo);
			new SocketManager2(requestHandler).request(params, 0);
			break;
		}
	}

	/*所有ui操作在此块处理
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private Handler upDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 257 builds the popup if needed and toggles it, 258 redraws the first list, 259 the
			// second.
			switch (msg.what) {
			case 257:
				try {
					// Built once and reused; cases 258 and 259 assume this has already run so the
					// adapters exist.
					if (mPopWindows == null) {
						View view = LayoutInflater.from(mContext).inflate(
								R.layout.popview_job_position, null);
						ListView listviewfirst = (ListView) view
								.findViewById(R.id.table_list_first);
						ListView listviewsecond = (ListView) view
								.findViewById(R.id.table_list_second);
						mFirstAdapter = new MyFirstAdapter();
						mScondAdapter = new MySecondAdapter();
						listviewfirst.setAdapter(mFirstAdapter);
						listviewsecond.setAdapter(mScondAdapter);
						UtilityForListView
								.setListViewHeightBasedOnChildren(listviewfirst);
						// Full width, 60% of CcooApp.mScreenHeight tall, focusable so it takes
						// touches and keys.
						mPopWindows = new PopupWindow(view,
								ViewGroup.LayoutParams.MATCH_PARENT,
								(int) (CcooApp.mScreenHeight * 0.6), true);
						mPopWindows
								.setOnDismissListener(new PopupWindow.OnDismissListener() {

									@Override
									public void onDismiss() {
										// Runs on every dismissal, whether from a row click, the
										// toggle below or an outside touch, restoring the down
										// arrow and calling close().
										Drawable drawable = mContext
												.getResources()
												.getDrawable(
														R.drawable.ic_arrow_down);
										drawable.setBounds(0, 0, drawable
												.getMinimumWidth(), drawable
												.getMinimumHeight());
										mTextView
												.setCompoundDrawables(null,
														null, drawable, null);
										if (mPositionInterface != null) {
											mPositionInterface.close();
										}
									}
								});
						mPopWindows.setOutsideTouchable(true);
						mPopWindows
								.setBackgroundDrawable(new BitmapDrawable());
						mPopWindows.setFocusable(true);
					}
					if (!mPopWindows.isShowing()) {
						// Drops below mBaView with a one-pixel vertical offset and flips the label
						// arrow up.
						mPopWindows.showAsDropDown(mBaView, 0, 1);
						Drawable drawable = mContext.getResources()
								.getDrawable(R.drawable.ic_arrow_top);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mTextView.setCompoundDrawables(null, null, drawable,
								null);
					} else {
						// Calling showPopWindow while open closes it, so the label acts as a
						// toggle.
						mPopWindows.dismiss();
					}
					mFirstAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 258:
				mFirstAdapter.notifyDataSetChanged();
				break;
			case 259:
				mScondAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	public class MyFirstAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFirstList == null ? 0 : mFirstList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFirstList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call without reusing convertView.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.jobposition_pop_item, null);
			TextView mTextView = (TextView) view
					.findViewById(R.id.tv_first_item_job);
			mTextView.setText(mFirstList.get(position).getPositionName());
			if (mFirstList.get(position).getID() == mFirstID) {
				mTextView.setBackgroundResource(R.color.white);
			} else {
				mTextView.setBackgroundResource(R.color.white_lower01);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mFirstID = mFirstList.get(position).getID();
					// mSecondList still references the previous entity's child list with its 全部
					// head; removing index 0 restores that list. On the first tap it is the
					// initial empty list, so nothing is removed.
					if (mSecondList != null && mSecondList.size() > 0) {
						mSecondList.remove(0);
					}
					mSecondList = mFirstList.get(position).getSecond();
					if (mSecondList != null) {
						// For example, tapping a row with ID 5 whose children have IDs 11 and 12
						// gives 全部 (ID 0, parent 5), 11, 12, and the popup stays open.
						if (mSecondList.size() != 0) {
							addSecondData(mSecondList);
							firstPostion = position;
							upDataHandler.sendEmptyMessage(259);
							upDataHandler.sendEmptyMessage(258);
							return;
						}
					}
					// Rows without children report their name, own ID, then parent ID, and close
					// the popup; the 全部 head reports 0 and 0.
					if (mPositionInterface != null) {
						mPositionInterface.jobPostionCallBack(mFirstList.get(
								position).getPositionName(), mFirstID,
								mFirstList.get(position).getParentID());
					}
					mPopWindows.dismiss();
					upDataHandler.sendEmptyMessage(258);
				}
			});
			return view;
		}
	}

	public class MySecondAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSecondList == null ? 0 : mSecondList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSecondList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.jobposition_pop_item2, null);
			RelativeLayout mRelaItem = (RelativeLayout) view
					.findViewById(R.id.rela_list_item);
			TextView mTextView = (TextView) view.findViewById(R.id.listItem);
			ImageView mImageLabel = (ImageView) view
					.findViewById(R.id.imageview_label);
			mTextView.setText(mSecondList.get(position).getPositionName());
			// The selected row, matched by mSecondID, gets the darker background and a visible
			// label image.
			if (mSecondList.get(position).getID() == mSecondID) {
				mRelaItem.setBackgroundResource(R.color.white_lower01);
				mImageLabel.setVisibility(View.VISIBLE);
			} else {
				mRelaItem.setBackgroundResource(R.color.white);
				mImageLabel.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSecondID = mSecondList.get(position).getID();
					if (mPositionInterface != null) {
						// The 全部 child (ID 0) reports the first-level name at firstPostion with
						// parent ID then 0, e.g. 5 and 0. A real child reports its own name,
						// parent ID and ID, e.g. 5 and 12.
						if (mSecondID == 0) {
							mPositionInterface.jobPostionCallBack(mFirstList
									.get(firstPostion).getPositionName(),
									mSecondList.get(position).getParentID(),
									mSecondID);
						} else {
							mPositionInterface.jobPostionCallBack(mSecondList
									.get(position).getPositionName(),
									mSecondList.get(position).getParentID(),
									mSecondID);
						}
					}
					// Dismissing fires the popup's listener, so close() follows the selection
					// callback.
					mPopWindows.dismiss();
					upDataHandler.sendEmptyMessage(259);
				}
			});
			return view;
		}
	}

	/**
	 * 回调接口
	 */
	public interface JobPositionInterface {
		/**
		 * The ints are IDs, not list positions: childless first-level rows pass their ID then
		 * parent ID, while second-level choices pass the parent ID then the child ID.
		 */
		public void jobPostionCallBack(String name, int firstPosition,
				int secondPostion);

		/**
		 * Called from the popup's dismiss listener on every close.
		 */
		public void close();
	}

	@SuppressLint("HandlerLeak")
	private Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -2 and -1 both close the dialog and show a network-error toast; only 0 carries a
			// reply string in msg.obj.
			case -2:
				try {
					mProgress.closeProgressDialog();
				} catch (Exception e) {
				}
				Toast.makeText(mContext, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				try {
					mProgress.closeProgressDialog();
				} catch (Exception e) {
				}
				Toast.makeText(mContext, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				try {
					// Closing first means the dialog goes away even if parsing or the cast then
					// throws.
					mProgress.closeProgressDialog();
					String result = (String) msg.obj;
					BaseCallBackEntity callBackEntity = JsonUtils
							.result(
									result, // 返回gson
									I_JobPositionList.class);
					setData((I_JobPositionList) callBackEntity);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private void setData(I_JobPositionList jobPostion) {
		// A reply without server info leaves the previous list in place and shows nothing.
		if (jobPostion.getServerInfo() != null) {
			mFirstList = jobPostion.getServerInfo();
			addData(mFirstList);
			// The first-level adapter reads mFirstList directly, so the new list appears when the
			// popup is built and refreshed.
			upDataHandler.sendEmptyMessage(257);
		}
	}
}
