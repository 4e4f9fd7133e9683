/*
 * Shows the job-zone list as a popup at the bottom of the screen, 60% of the screen height tall,
 * and reports the zone the user picks. When mList is empty, showPopWindow requests the zone list
 * through SocketManager2 and requestHandler parses the reply. setData and addData then store the
 * list with an ID-0 entry at the front and post 257, which builds the popup once and toggles it.
 * MylistAdapter marks the row whose ID equals mFirstID; a click reports the zone, records it,
 * dismisses the popup and posts 258 to redraw.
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
import com.zalteno.ccoocity.entity.I_JobAreaList;
import com.zalteno.ccoocity.entity.JobAreaEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobAreaManager_Main {
/**
 * Receiver for zone picks and popup closes; setCallBackInterFace returns this so the call can be
 * chained after the constructor.
 */
private JobAreaCallBackInterFace mJobAreaCallBackInterFace = null;
    
    private MylistAdapter mListAdapter;
    
    private Context mContext;
    
    /**
     * Rows shown by the adapter. It starts empty, so the first showPopWindow sends a request; on a
     * reply it becomes the server list with the ID-0 entry at index 0.
     */
    private List<JobAreaEntity> mList = new ArrayList<JobAreaEntity>();
    
    private MyProgressDialog mProgress;
    
    /**
     * ID of the highlighted row; starting at 0 matches the entry addData inserts, so that entry is
     * marked until another zone is picked.
     */
    private int mFirstID = 0;

    private PopupWindow mPopWindows;
    /**
     * The view whose window hosts the bottom popup in showAtLocation; it is typed as View, so any
     * attached view can serve.
     */
    private View mTextView;
    
    public JobAreaManager_Main(Context context){
        mContext = context ;
    }
    
    public JobAreaManager_Main setCallBackInterFace(JobAreaCallBackInterFace jobAreaCallBackInterFace){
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
            // Rows are recycled, so every visual state and the click listener are set again on
            // each call.
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_list_item, null);
            }
            TextView itemString = (TextView) convertView.findViewById(R.id.listItem);
            RelativeLayout mRelaItem=(RelativeLayout) convertView.findViewById(R.id.rela_list_item);
            ImageView mImageLabel=(ImageView) convertView.findViewById(R.id.imageview_label);
            itemString.setText(mList.get(position).getZoneName());
            // Example: with mList IDs [0, 3, 8] and mFirstID 3, only the second row is white with
            // a visible label.
            if (mList.get(position).getID() == mFirstID) {
                mRelaItem.setBackgroundResource(R.color.white);
                mImageLabel.setVisibility(View.VISIBLE);
            }else {
                mRelaItem.setBackgroundResource(R.color.white_lower01);
                mImageLabel.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind so that it captures this position, not one
            // from an earlier use of the row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mJobAreaCallBackInterFace != null){
                        mJobAreaCallBackInterFace.jobArea(mList.get(position).getZoneName() , mList.get(position).getID()); 
                    }
                    // The pick is recorded before 258 is posted so that the redraw moves the
                    // highlight; dismiss() triggers the close() callback.
                    mFirstID = mList.get(position).getID();
                    mPopWindows.dismiss();
                    upDataHandler.sendEmptyMessage(258);
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * Only textView is stored, and the popup's window is resolved from it, so it must be attached
     * to a window when 257 runs. A new progress dialog is built on every call.
     */
    public void showPopWindow(final View baseView , final View textView){
        mProgress=new MyProgressDialog(mContext, mContext.getResources().getString(R.string.loading));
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
            // Example: with mScreenHeight 1920 the popup is (int)(1920*0.6) = 1152 px tall. The
            // height is read on every message but used only when the popup is first built.
            int h=CcooApp.mScreenHeight;
            switch (msg.what) {
            case 257:
                // The popup, its list and the adapter are created once and reused; the title text
                // and the cancel button are wired at this point only.
                if(mPopWindows == null){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.popview_job_bottom, null);
                    ListView mListView = (ListView) view.findViewById(R.id.table_list);
                    TextView mTextTitle=(TextView) view.findViewById(R.id.tv_title_bottom_job);
                    mTextTitle.setText("选择区域");
                    Button mBtnCancle=(Button) view.findViewById(R.id.cancle);
                    mBtnCancle.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // Dismissing here also runs the dismiss listener, so the cancel
                            // button, a row click and an outside tap all end in close().
                            mPopWindows.dismiss();
                        }
                    });
                    mListAdapter = new MylistAdapter();
                    mListView.setAdapter(mListAdapter);
                    //设置popWindows的宽度和高度
                    mPopWindows = new PopupWindow(view,
                            ViewGroup.LayoutParams.MATCH_PARENT,//设置宽度
                            (int)(h*0.6),//设置高度
                            true);
                    //设置弹出窗口的动画
                    mPopWindows.setAnimationStyle(R.style.main_menu_animstyle);
                    mPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mJobAreaCallBackInterFace.close();
                        }
                    });
                    // Outside touch, a background drawable and focus let a tap outside the popup
                    // or the back key dismiss it.
                    mPopWindows.setOutsideTouchable(true);
                    mPopWindows.setBackgroundDrawable(new BitmapDrawable());
                    mPopWindows.setFocusable(true);
                }
                
                // Shows the popup centred at the bottom of mTextView's window with no offset; a
                // call while it is open dismisses it instead.
                if(!mPopWindows.isShowing()){
                    //设置显示在底部
                    mPopWindows.showAtLocation(mTextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else {
                    mPopWindows.dismiss();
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
                mProgress.closeProgressDialog();
                String result = (String)msg.obj;
                BaseCallBackEntity entity = JsonUtils.result(result, I_JobAreaList.class);
                // A null parse result runs the -2 branch at once through a direct handleMessage
                // call, which shows the connection-error toast.
                if (entity == null) {
                    handleMessage(obtainMessage(-2));
                    break;
                }
                setData((I_JobAreaList)entity);
                break;
            case -1:
                mProgress.closeProgressDialog();
                Toast.makeText(mContext, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                mProgress.closeProgressDialog();
                Toast.makeText(mContext, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        };
    };
    
    /**
     * Does nothing when the server info is null. Otherwise it stores the list, inserts the ID-0
     * entry and posts 257 to open the popup.
     */
    private void setData(I_JobAreaList entity){
        if(entity.getServerInfo() != null){
            mList = entity.getServerInfo();
            addData(mList);
            upDataHandler.sendEmptyMessage(257);
        }
    }
    
    /**
     * Inserts the fixed-name ID-0 entry at index 0 of the given list itself; a reply with two
     * zones yields three rows.
     */
    private void addData(List<JobAreaEntity>list){
        mList = list ;
        JobAreaEntity user = new JobAreaEntity();
        user.setID(0);
        user.setZoneName("不限");
        mList.add(0,user);
    }
    
    /**
     * jobArea receives the name and ID of the clicked row; close runs on every dismissal.
     */
    public interface JobAreaCallBackInterFace{
        public void jobArea(String areaText , int areaId);
        public void close();
    }
    
}
