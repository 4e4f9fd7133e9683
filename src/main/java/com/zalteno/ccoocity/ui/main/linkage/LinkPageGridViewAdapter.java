/*
 * Binds the link beans to grid cells that show an icon and a title, and dispatches clicks on the
 * cell's cover image by FlagID. Flag 2 opens a post dialog, flag 5 navigates by the user's sex,
 * flag 6 runs the daily sign-in, and any other flag navigates using the bean's type pair.
 * Navigation, and a handler message with what 110, call closeLinkPage, which hides the link frame
 * and restores the main frame. Sign-in posts creatParamsSign through signHandler. A 1000 result is
 * parsed into a SignDialog, the saved sign-in flag is updated and a broadcast goes out; onFinish
 * always dismisses the progress dialog.
 */
package com.zalteno.ccoocity.ui.main.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.SignDialog;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.BbsFaTieDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkPageGridViewAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list, so additions made by the caller appear
     * once it calls notifyDataSetChanged.
     */
    private List<LinkPageGridViewResult.ServerInfoBean.ConfigDataBean> data = new ArrayList<>();
    private MyProgressDialog dialog;
    private Context context;
    private PublicUtils utils;
    private SignDialog signDialog;
    private ImageFetcher bitmap;
    private HttpParamsTool.PostHandler signHandler;
    private Animation animation;
    /**
     * Action of the broadcast that carries the isQian extra after a successful sign-in.
     */
    private static final String ACTION="com.android.broadcast.RECEIVER_ACTION";
    private PopupWindow mPopupWindow;
    private boolean isVote;
    
    /**
     * closeLinkPage casts this context to MainCcooActivity, so the adapter must be built with that
     * activity.
     */
    public LinkPageGridViewAdapter(Context context, List<LinkPageGridViewResult.ServerInfoBean.ConfigDataBean> data) {
        dialog=new MyProgressDialog(context);
        signDialog=new SignDialog(context);
        utils=new PublicUtils(context);
        bitmap=utils.getFetcherShow();
        this.context = context;
        this.data = data;
        LayoutInflater inflater = this.inflater;
        this.inflater = LayoutInflater.from(context);
        
        signHandler=new HttpParamsTool.PostHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                // The status code chooses the outcome: 1000 parses the sign result, 1002 shows
                // "not a user of this site, sign-in failed", 1003 shows "upgrading", and any other
                // code shows "already signed in".
                int code=utils.getResult2(arg1);
                if(code==1000){
                    parserResultSign(arg1);
                }else if(code==1002){
                    CustomToast.showToast(context, "非本站用户 签到失败");
                }else if(code==1003){
                    CustomToast.showToast(context, "正在升级中...");
                }else {
                    CustomToast.showToast(context, "已签到过");
                }
            };

            @Override
            public void onFailure(Throwable arg0) {
                utils.showConnectFail(arg0);
            };

            @Override
            public void onFinish() {
                // Runs after either success or failure and dismisses the progress dialog shown
                // when the sign request was sent.
                super.onFinish();
                dialog.dismiss();
            };
            
        };
    };

    //用户中心--------------签到    结果解析
    private void parserResultSign(String arg1) {
        if(arg1!=null){
            try {
                JSONObject jsonObject=new JSONObject(arg1);
                if(jsonObject.getString("ServerInfo")!=null){
                    JSONObject serObject=jsonObject.getJSONObject("ServerInfo");
                    // SignInfo must hold all six ints. A missing one throws into the catch, so
                    // neither the dialog nor the saved-flag update happens.
                    JSONObject object=serObject.getJSONObject("SignInfo");
                    int Coin=object.getInt("Coin");
                    int Integral=object.getInt("Integral");
                    int Continuous=object.getInt("Continuous");
                    int LXCoin=object.getInt("LXCoin");
                    int LXIntegral=object.getInt("LXIntegral");
                    int UserSignday=object.getInt("UserSignday");
                    
                    signDialog.show();
                    // Example: Continuous 3 and LXCoin 5 give "signing in 3 days in a row earns 5
                    // extra city coins" and "counting restarts from day 4".
                    signDialog.showDialog(Coin, Integral, UserSignday, "连续签到"+Continuous+"天将额外获得"+LXCoin+"城市币", "第"+(Continuous+1)+"天开始重新计算签到天数");
                    UserInfo info=utils.getUserInfo();
                    // Saving "1" means later flag-6 clicks take the "you have already signed in
                    // today" branch instead of sending another request.
                    info.setIsQian("1");
                    utils.saveUserInfo(info);
                    
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The flag is read back from the saved user info, and its state is sent as the
                    // boolean isQian extra on ACTION.
                    if(utils.getUserInfo().getIsQian().equals("0")){
                        bundle.putBoolean("isQian", false);
                        intent.putExtras(bundle);
                        intent.setAction(ACTION);
                        context.sendBroadcast(intent);
                    }else{
                        bundle.putBoolean("isQian", true);
                        intent.putExtras(bundle);
                        intent.setAction(ACTION);
                        context.sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                Log.i("签到数据解析异常", e.toString());
            }
        }
        
    }
    
    @Override 
    public int getCount() {
        return data.size();
    }

    @Override
    public LinkPageGridViewResult.ServerInfoBean.ConfigDataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The bean at this position is stored on the cover image below so that the click listener
        // can read it.
        final LinkPageGridViewResult.ServerInfoBean.ConfigDataBean configDataBean = data.get(position);
        
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.link_gridview_item, null, false);
            holder.link_photo = (ImageView) convertView.findViewById(R.id.link_photo);
            holder.cover_link_photo = (ImageView)convertView.findViewById(R.id.cover_link_photo);
            // The listener is set only when the cell view is first inflated. It reads the bean
            // for the cell's current position from the view's tag, which is set on every call.
            holder.cover_link_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkPageGridViewResult.ServerInfoBean.ConfigDataBean configDataBean = (LinkPageGridViewResult.ServerInfoBean.ConfigDataBean) v.getTag();
                    String sex = "";
                    // Any exception while reading the user leaves sex empty, which sends flag 5 to
                    // the default navigation branch.
                    try {
                        sex = utils.getUserInfo().getSex();
                    } catch (Exception e) {

                    }
                    // Example: FirstType 3 and SecondType 4 give "3,4,0,0", the string that
                    // PageTurnUtils.turnPage receives.
                    String str = configDataBean.getFirstType() + "," + configDataBean.getSecondType() + "," + 0 + "," + 0;
                    Log.i("数据", str);
                    if (2 == configDataBean.getFlagID()) {
                        // The handler is passed in so that a message with what 110 sent to it
                        // closes the link page.
                        BbsFaTieDialog mDialog = new BbsFaTieDialog(context, "", "", false, handler);
                        mDialog.showDialog();
                    } else if (5 == configDataBean.getFlagID()) {
                        // Female and male users get fixed type strings; otherwise the bean's own
                        // string is used.
                        if ("女".equals(sex)) {
                            str = "3,9,0,0";
                            PageTurnUtils.turnPage(str, "1", "", "", context);
                        } else if ("男".equals(sex)) {
                            str = "3,10,0,0";
                            PageTurnUtils.turnPage(str, "1", "", "", context);
                        } else {
                            PageTurnUtils.turnPage(str, "1", "", "", context);
                        }
                        closeLinkPage();
                    } else if (6 == configDataBean.getFlagID()) {
                        // Not logged in opens the login screen; a saved flag of "0" starts the
                        // sign request; any other value only shows a toast.
                        if (!utils.isLogin()) {
                            Intent intentLogin = new Intent(context, UsernameLogin.class);
                            context.startActivity(intentLogin);
                        } else if (utils.getUserInfo().getIsQian().equals("0")) {
                            HttpParamsTool.Post(creatParamsSign(), signHandler,context);
                            // The dialog is dismissed in signHandler.onFinish.
                            dialog.show();
                        } else {
                            CustomToast.showToast(context, "你今天已签过了~");
                        }
                        
                    } else {
                        PageTurnUtils.turnPage(str, "1", "", "", context);
                        closeLinkPage();
                    }
                }
            });
            holder.link_name = (TextView)convertView.findViewById(R.id.link_name);
            
            // The holder is kept as the cell's tag so that recycled cells skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Icon, title and the bean read by the click listener are rebound on every call.
        holder.cover_link_photo.setTag(configDataBean);
        // The icon loads through the ImageFetcher from PublicUtils.getFetcherShow into the
        // recycled cell's image view.
        bitmap.loadImage(data.get(position).getIcon(), holder.link_photo);
        holder.link_name.setText(data.get(position).getTitle());
        return convertView;
    }

    class ViewHolder{
        ImageView link_photo;
        ImageView cover_link_photo;
        TextView link_name;
    }

    private String creatParamsSign() {
        JSONObject jo=new JSONObject();
        try {
            // The sign request names the city and the user; a JSONException is only printed, and
            // the request is still built.
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params=Parameter.createnewsParam("PHSocket_GetUserSign", jo);
        return params;
    }

    /**
     * The handler is created when the adapter is built, so it is tied to that thread's Looper.
     */
    Handler handler=new Handler(){
        @SuppressWarnings("static-access")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 110){
                closeLinkPage();
            }
        }
    };
    
    /**
     * Reverses the link-page overlay: the right frame and bottom bar become visible and the link
     * frame is hidden. The return animation plays on the scan icon and fillAfter keeps its end
     * state. PublicUtils.flag is reset to false.
     */
    private void closeLinkPage() {
        MainCcooActivity activity = (MainCcooActivity)context;
        FrameLayout mainactivity_right_frame = (FrameLayout)activity.findViewById(R.id.mainactivity_right_frame);
        mainactivity_right_frame.setVisibility(View.VISIBLE);
        LinearLayout bottomLayout = (LinearLayout)activity.findViewById(R.id.main_theall_right_bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        FrameLayout link_fraglayout = (FrameLayout)activity.findViewById(R.id.link_fraglayout);
        link_fraglayout.setVisibility(View.GONE);
        ImageView scanImageview = (ImageView)activity.findViewById(R.id.main_theall_right_scan_imageview);
        animation = AnimationUtils.loadAnimation(context, R.anim.return_revolve);
        animation.setFillAfter(true);
        scanImageview.startAnimation(animation);
        PublicUtils.flag = false;
    }
}
