/*
 * Fetches the city's job categories over a socket request and shows them as two side-by-side lists
 * in a bottom popup. A "全部" entry is added at the top of the main list and at the top of each
 * opened sub-list. showPopWindow must run first, since it creates the progress dialog and stores
 * the anchor view; it then either requests data or, once mFirstList is filled, posts message 257.
 * requestHandler parses the reply into setData, which posts 257; upDataHandler builds the popup
 * once, toggles it on 257 and refreshes the lists on 258 and 259. Each pick is reported through
 * JobPositionInterface, and every dismissal calls its close, so setCallBackInterFace must be
 * called before the popup is first dismissed.
 */
package com.zalteno.ccoocity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

/**
 * @Description: 招聘职位选择弹框
 */
public class JobPositionManager_Main {
    private Context mContext;
    private PopupWindow mPopWindows;
    private MyProgressDialog mProgress;
    /**
     * Anchor view saved by showPopWindow; the popup is shown at the bottom of this view's window
     * when message 257 is handled.
     */
    private View mBaView;
    //一,二级列表
    private MyFirstAdapter mFirstAdapter;
    private MySecondAdapter mScondAdapter;


    /**
     * Receives each selection and a close call on every dismissal; it stays null until
     * setCallBackInterFace is called.
     */
    private JobPositionInterface mPositionInterface = null;
    /**
     * ID of the selected top-level entry, used to highlight its row. It starts at 0, the ID given
     * to the added "全部" entry, so that row is highlighted before any click.
     */
    private int mFirstID = 0;
    /**
     * ID of the selected sub-level entry. It is not reset when another top-level entry is opened,
     * so a sub-list's "全部" row (ID 0) is highlighted whenever this is 0.
     */
    private int mSecondID = 0;
    /**
     * Starts empty so the first showPopWindow sends a request; once filled it holds the server
     * list for later calls.
     */
    private List<JobPostionEntity> mFirstList = new ArrayList<JobPostionEntity>();
    /**
     * After a top-level click this is that entry's own sub-list object, not a copy, so the "全部"
     * row inserted into it must be removed before another entry is opened.
     */
    private List<JobPositionSecondList> mSecondList = new ArrayList<JobPositionSecondList>();

    public JobPositionManager_Main(Context context) {
        this.mContext = context;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public JobPositionManager_Main setCallBackInterFace(JobPositionInterface jobPositionInterface) {
        this.mPositionInterface = jobPositionInterface;
        return this;
    }

    /**
     * Keeps the passed list itself and inserts at index 0 a "全部" entry with ID 0, parent 0 and an
     * empty sub-list, so clicking it takes the no-children path. Example: a server list [A(5),
     * B(6)] becomes [全部(0), A(5), B(6)].
     */
    private void addData(List<JobPostionEntity> oneLeveList) {
        mFirstList = oneLeveList;
        JobPostionEntity user = new JobPostionEntity();
        user.setID(0);
        user.setPositionName("全部");
        user.setParentID(0);
        user.setSecond(new ArrayList<JobPositionSecondList>());
        mFirstList.add(0, user);
    }

    /**
     * Inserts a "全部" entry with ID 0 at index 0 and copies its parent ID from the current first
     * element, so the list must be non-empty; the caller checks this. Example: A's children
     * [x(51), y(52)] with parent 5 become [全部(0, parent 5), x, y].
     */
    private void addSecondData(List<JobPositionSecondList> twoLeveList) {
        mSecondList = twoLeveList;
        JobPositionSecondList user = new JobPositionSecondList();
        user.setID(0);
        user.setPositionName("全部");
        user.setParentID(mSecondList.get(0).getParentID());
        mSecondList.add(0, user);
    }


    /**
     * 弹popwindows
     */
    public void showPopWindow(View baseView, View textView) {
        // A new progress dialog is built on each call, so requestData and requestHandler use the
        // dialog from the latest call.
        mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        mBaView = baseView;
        // mFirstList is filled only through setData, so an empty list means no usable response has
        // arrived yet.
        if (mFirstList == null || mFirstList.size() == 0) {
            requestData();
        } else {
            // 显示弹框
            upDataHandler.sendEmptyMessage(257);
        }
    }

    /**
     * Shows the progress dialog, then sends the job-kind list request with the city ID from
     * PublicUtils as siteID; the reply arrives on requestHandler.
     */
    private void requestData() {
        mProgress.showProgressDialog();
        JSONObject jo = new JSONObject();
        // A failing put is only logged, and the request is still sent.
        try {
            jo.put("siteID", (new PublicUtils(mContext)).getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam(
                "PHSocket_GetSiteJobKindList", jo);
        new SocketManager2(this.requestHandler).request(params, 0);
    }

    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    mProgress.closeProgressDialog();
                    String jsonString = (String) msg.obj;
                    // A null parse result is handled like a system error by running this method
                    // again with what -2, which shows the error toast.
                    BaseCallBackEntity entity = JsonUtils.result(jsonString, I_JobPositionList.class);
                    if (entity == null) {
                        handleMessage(obtainMessage(-2));
                        break;
                    }
                    setData((I_JobPositionList) entity);
                }
                break;
                // The error cases only close the dialog and show a toast; mFirstList stays empty,
                // so the next showPopWindow sends the request again.
                case -1:
                    // 连接失败
                    mProgress.closeProgressDialog();
                    Toast.makeText(mContext, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    // 系统异常
                    mProgress.closeProgressDialog();
                    Toast.makeText(mContext, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private void setData(I_JobPositionList entity) {
        if (entity.getServerInfo() != null) {
            mFirstList = entity.getServerInfo();
            addData(mFirstList);
            upDataHandler.sendEmptyMessage(257);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler upDataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 显示或关闭弹框
                case 257:
                    try {
                        // The popup is built only the first time; later messages reuse it and only
                        // toggle it.
                        if (mPopWindows == null) {
                            View view = LayoutInflater.from(mContext).inflate(
                                    R.layout.popview_job_position_bottom, null);
                            Button mButton = (Button) view.findViewById(R.id.cancle);
                            mButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPopWindows.dismiss();
                                }
                            });
                            ListView listviewfirst = (ListView) view.findViewById(R.id.table_list_first);
                            ListView listviewsecond = (ListView) view.findViewById(R.id.table_list_second);
                            mFirstAdapter = new MyFirstAdapter();
                            mScondAdapter = new MySecondAdapter();
                            listviewfirst.setAdapter(mFirstAdapter);
                            listviewsecond.setAdapter(mScondAdapter);
                            UtilityForListView.setListViewHeightBasedOnChildren(listviewfirst);
                            // Full width, and 60% of CcooApp.mScreenHeight tall: a screen height
                            // of 1920 gives 1152. The true argument makes the popup focusable.
                            mPopWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) ((CcooApp.mScreenHeight) * 0.6), true);
                            mPopWindows.setAnimationStyle(R.style.main_menu_animstyle);
                            mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    // 每次退出的时候
                                    mPositionInterface.close();
                                }
                            });

                            mPopWindows.setOutsideTouchable(true);
                            // Together with setOutsideTouchable, a background drawable lets
                            // touches outside the popup dismiss it.
                            mPopWindows.setBackgroundDrawable(new BitmapDrawable());
                            mPopWindows.setFocusable(true);
                        }
                        // Because of this toggle, calling showPopWindow while the popup is showing
                        // closes it.
                        if (!mPopWindows.isShowing()) {
                            mPopWindows.showAtLocation(mBaView,
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            mPopWindows.dismiss();
                        }
                        mFirstAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 刷新一级列表
                case 258:
                    mFirstAdapter.notifyDataSetChanged();
                    break;
                // 刷新二级列表
                case 259:
                    mScondAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Index in mFirstList of the last top-level entry opened with sub-entries; the sub-list's "全部"
     * row uses it to report that entry's name.
     */
    private int firstPostion = 0;

    // 一级列表的adapter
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

        /**
         * Inflates a new row on each call and gives a white background to the row whose ID equals
         * mFirstID.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.jobposition_pop_item, null);

            TextView mTextView = (TextView) convertView.findViewById(R.id.tv_first_item_job);
            mTextView.setText(mFirstList.get(position).getPositionName());
            if (mFirstList.get(position).getID() == mFirstID) {
                mTextView.setBackgroundResource(R.color.white);
            } else
                mTextView.setBackgroundResource(R.color.white_lower01);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mFirstID = mFirstList.get(position).getID();
                    //还原之前的选项
                    if (mSecondList != null && mSecondList.size() > 0) {
                        mSecondList.remove(0);
                    }
                    mSecondList = mFirstList.get(position).getSecond();
                    // Entries without sub-entries, including the top "全部", are reported at once
                    // and the popup closes. Example: clicking 全部 reports ("全部", 0, 0).
                    if (mSecondList == null || mSecondList.size() == 0) {
                        if (mPositionInterface != null) {
                            mPositionInterface.jobPostionCallBack(mFirstList.get(position).getPositionName(), mFirstID, mFirstList.get(position).getParentID());
                        }
                        mPopWindows.dismiss();
                        upDataHandler.sendEmptyMessage(258);
                    } else {
                        //附加一个全部
                        addSecondData(mSecondList);
                        firstPostion = position;
                        // Redraws the sub-list with the new children, then the top list to move
                        // the highlight.
                        upDataHandler.sendEmptyMessage(259);
                        upDataHandler.sendEmptyMessage(258);
                    }
                }
            });
            return convertView;
        }

    }

    //二级列表的adapter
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

        /**
         * Gives the row whose ID equals mSecondID a shaded background and shows its label image;
         * other rows are white with no label.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jobposition_pop_item2, null);
            RelativeLayout mRelaItem = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
            TextView mTextView = (TextView) convertView.findViewById(R.id.listItem);
            ImageView mImageLabel = (ImageView) convertView.findViewById(R.id.imageview_label);
            mTextView.setText(mSecondList.get(position).getPositionName());
            if (mSecondList.get(position).getID() == mSecondID) {
                mRelaItem.setBackgroundResource(R.color.white_lower01);
                mImageLabel.setVisibility(View.VISIBLE);
            } else {
                mRelaItem.setBackgroundResource(R.color.white);
                mImageLabel.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSecondID = mSecondList.get(position).getID();
                    if (mPositionInterface != null) {

                        // The "全部" row (ID 0) reports the opened top-level entry's name, the row's
                        // parent ID and 0. Other rows report their own name, parent ID and ID, in
                        // that order. Example: with A(5) opened, 全部 gives ("A", 5, 0) and x(51)
                        // gives ("x", 5, 51).
                        if (mSecondID == 0) {
                            mPositionInterface.jobPostionCallBack(mFirstList.get(firstPostion).getPositionName(), mSecondList.get(position).getParentID(), mSecondID);
                        } else {
                            mPositionInterface.jobPostionCallBack(mSecondList.get(position).getPositionName(), mSecondList.get(position).getParentID(), mSecondID);
                        }
                    }
                    mPopWindows.dismiss();
                    upDataHandler.sendEmptyMessage(259);
                }
            });
            return convertView;
        }
    }

    public interface JobPositionInterface {
        void jobPostionCallBack(String positionName, int positionID, int parentID);

        void close();
    }
}
