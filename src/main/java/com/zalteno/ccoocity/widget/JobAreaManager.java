/*
 * Shows a drop-down list of job zones under an anchor view and reports the zone the user picks. On
 * first use, showPopWindow fetches the list through SocketManager2, and requestHandler parses the
 * reply. setData and addData then store the list with an ID-0 entry at the front and post message
 * 257, which builds the PopupWindow once and toggles it. MylistAdapter highlights the row whose ID
 * equals mFirstID; a click reports the zone, records it, dismisses the popup and posts 258 to
 * redraw. Dismissing the popup turns the text view's arrow back down and calls close().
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
import com.zalteno.ccoocity.entity.I_JobAreaList;
import com.zalteno.ccoocity.entity.JobAreaEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobAreaManager {
/**
 * Receiver for zone picks and popup closes; it is set through setCallBackInterFace, which returns
 * this so the call can be chained after the constructor.
 */
private JobAreaCallBackInterFace mJobAreaCallBackInterFace = null;
    
    private MylistAdapter mListAdapter;
    
    private Context mContext;
    
    /**
     * Rows shown by the adapter. It starts empty, so the first showPopWindow sends a request; on a
     * reply it is replaced by the server list with the ID-0 entry at index 0.
     */
    private List<JobAreaEntity> mList = new ArrayList<JobAreaEntity>();
    
    private MyProgressDialog mProgress;
    
    /**
     * ID of the highlighted row. Starting at 0 matches the entry addData inserts, so that entry is
     * marked until the user picks another zone.
     */
    private int mFirstID = 0;

    /**
     * Anchor for the drop-down and the text view whose right-hand arrow icon is swapped;
     * showPopWindow stores both for later use by the handler and the dismiss listener.
     */
    private PopupWindow mPopWindows;
    private TextView mTextView;
    private View mBaView;
    
    public JobAreaManager(Context context){
        mContext = context ;
    }
    
    public JobAreaManager setCallBackInterFace(JobAreaCallBackInterFace jobAreaCallBackInterFace){
        mJobAreaCallBackInterFace = jobAreaCallBackInterFace ;
        return this ;
    }
    
    
    /**
     * Binds mList to tab_list_item rows; getItemId returns the position, not the zone ID.
     */
    public class MylistAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text, background, label and click listener are all set
            // again on every call to overwrite what the row showed before.
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_list_item, null);
            }
            TextView itemString = (TextView) convertView.findViewById(R.id.listItem);
            RelativeLayout mRelaItem=(RelativeLayout) convertView.findViewById(R.id.rela_list_item);
            ImageView mImageLabel=(ImageView) convertView.findViewById(R.id.imageview_label);
            itemString.setText(mList.get(position).getZoneName());
            // Example: with mList IDs [0, 5, 7] and mFirstID 7, only the third row gets the white
            // background and a visible label; the others get white_lower01 and a hidden label.
            if (mList.get(position).getID() == mFirstID) {
                mRelaItem.setBackgroundResource(R.color.white);
                mImageLabel.setVisibility(View.VISIBLE);
            }else {
                mRelaItem.setBackgroundResource(R.color.white_lower01);
                mImageLabel.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind so that it captures this position, not one
            // from an earlier use of the same row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mJobAreaCallBackInterFace != null){
                        mJobAreaCallBackInterFace.jobArea(mList.get(position).getZoneName() , mList.get(position).getID()); 
                    }
                    // The pick is recorded before 258 is posted, so the redraw moves the highlight
                    // to this row. dismiss() runs the dismiss listener, which resets the arrow and
                    // calls close().
                    mFirstID = mList.get(position).getID();
                    mPopWindows.dismiss();
                    upDataHandler.sendEmptyMessage(258);
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * Builds a new progress dialog on every call and stores both views. If mList is null or empty
     * it requests the list; otherwise it posts 257 to show or hide the popup that already exists.
     */
    public void showPopWindow(final View baseView , final TextView textView){
        mProgress=new MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
        mBaView = baseView ;    
        mTextView = textView ;
        if(mList == null || mList.size() == 0){
            requestData();
        }else {
            upDataHandler.sendEmptyMessage(257);
        }
    }
    
    /**
     * Message 257 builds the popup on first use and then toggles it; message 258 only refreshes
     * the rows.
     */
    @SuppressLint("HandlerLeak") 
    private Handler upDataHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 257:
                // The popup, its list view and the adapter are created once and reused; later
                // changes to mList reach them only through notifyDataSetChanged.
                if(mPopWindows == null){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.popview, null);
                    ListView mListView = (ListView) view.findViewById(R.id.table_list);
                    mListAdapter = new MylistAdapter();
                    mListView.setAdapter(mListAdapter);   
                    UtilityForListView.setListViewHeightBasedOnChildren(mListView);
                    mPopWindows = new PopupWindow(view,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true);
                    mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_arrow_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示 
                            mTextView.setCompoundDrawables(null, null, drawable, null);
                            mJobAreaCallBackInterFace.close();
                        }
                    });
                    // Outside touch, a background drawable and focus together let a tap outside
                    // the popup or the back key dismiss it, which runs the listener above.
                    mPopWindows.setOutsideTouchable(true);
                    mPopWindows.setBackgroundDrawable(new BitmapDrawable());
                    mPopWindows.setFocusable(true);
                }
                
                // Shows the popup under mBaView, 1 px lower, and turns the arrow up, or dismisses
                // it if it is already open. Any exception is caught and ignored, and the rows are
                // refreshed in either case.
                try {
                    if(!mPopWindows.isShowing()){
                        mPopWindows.showAsDropDown(mBaView, 0, 1);
                        Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_arrow_top);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示 
                        mTextView.setCompoundDrawables(null, null, drawable, null);
                    }else {
                        mPopWindows.dismiss();
                    }
                } catch (Exception e) {
                }
                mListAdapter.notifyDataSetChanged();
                break;
            case 258:
                mListAdapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        };
    };
    
    
    
    /**
     * Shows the progress dialog and sends PHSocket_GetJobZoneList with the current city ID as
     * siteID; requestHandler, which is given to SocketManager2, processes the reply.
     */
    private void requestData(){
        mProgress.showProgressDialog();
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", new PublicUtils(mContext).getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetJobZoneList", jo);
        SocketManager2 socketManager = new SocketManager2(requestHandler);
        socketManager.request(params, 0);
    }
    
    /**
     * Treats what 0 as a result string in obj and what -1 or -2 as failures that show a toast;
     * each branch closes the progress dialog first.
     */
    @SuppressLint("HandlerLeak") 
    private Handler requestHandler=new Handler(){
        @SuppressLint("HandlerLeak") 
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                try {
                    mProgress.closeProgressDialog();
                    String result = (String)msg.obj;
                    // A null parse result runs the -2 branch at once through a direct
                    // handleMessage call, which closes the dialog again and shows the toast.
                    BaseCallBackEntity entity = JsonUtils.result(result, I_JobAreaList.class);
                    if (entity == null) {
                        handleMessage(obtainMessage(-2));
                        break;
                    }
                    // Any exception thrown while parsing or in setData is caught and dropped, so
                    // no toast appears and the popup does not open.
                    setData((I_JobAreaList)entity);
                } catch (Exception e) {
				}
                break;
            case -1:
                try {
                    mProgress.closeProgressDialog();
                } catch (Exception e) {
                }
                Toast.makeText(mContext, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                try {
                    mProgress.closeProgressDialog();
                } catch (Exception e) {
                }
                Toast.makeText(mContext, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        };
    };
    
    /**
     * Does nothing when the server info is null, which leaves mList as it was. Otherwise it stores
     * the list, inserts the ID-0 entry and posts 257 to open the popup.
     */
    private void setData(I_JobAreaList entity){
        if(entity.getServerInfo() != null){
            mList = entity.getServerInfo();
            addData(mList);
            upDataHandler.sendEmptyMessage(257);
        }
    }
    
    /**
     * Inserts the fixed-name ID-0 entry at index 0 of the given list itself. Example: a reply with
     * two zones yields three rows, and the fixed entry is first.
     */
    private void addData(List<JobAreaEntity>list){
        mList = list ;
        JobAreaEntity user = new JobAreaEntity();
        user.setID(0);
        user.setZoneName("不限");
        mList.add(0,user);
    }
    
    /**
     * jobArea receives the name and ID of the clicked row; close runs on every dismissal of the
     * popup.
     */
    public interface JobAreaCallBackInterFace{
        public void jobArea(String areaText , int areaId);
        public void close();
    }
    
}
