/*
 * Builds a small dropdown menu anchored under btnMap and shows it as soon as the object is
 * constructed. The string flags "1", "2" and "3" in showFlag decide which of three entries and
 * which of the two divider lines appear. Entry "1" closes the menu and opens a ShareDialogTool
 * with four strings. Entry "2" closes the menu and opens a dialog of five reason rows; confirming
 * posts a complaint built by jubaoCreateParams and answered through jubaoHandler. For entry "3"
 * this code only sets visibility. The constructor runs initHandler before showMore, so
 * jubaoHandler exists before any menu entry can be clicked.
 */
package com.zalteno.ccoocity.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JshowMore {
  private Context context;
  private PopupWindow popupWindow;
  /**
   * Checked only with contains("1"), contains("2") and contains("3"); any other values have no
   * effect.
   */
  private List showFlag;
  /**
   * When it has at least four entries, the first four go to ShareDialogTool.show in the same order
   * as the placeholder strings used when it is shorter or null.
   */
  private String[] shareArray;
  private int firstType,secondType;
  private String VID;
  /**
   * Progress dialog shown when the complaint request starts and dismissed in jubaoHandler's
   * onFinish.
   */
  private MyProgressDialog dialog;
  private PublicUtils utils;
  private HttpParamsTool.PostHandler jubaoHandler;
  private int ActionID;
  private ImageView btnMap;
  /**
   * Constructing the object shows the popup right away. context must be an Activity, because the
   * share entry casts it to one, and VID must parse as an int for that entry.
   */
  public JshowMore(Context context, PublicUtils utils,int firstType,int secondType,String VID,
      ArrayList showFlag, String[] shareArray, ImageView btnMap, int ActionID) {
    this.context = context;
    this.utils = utils;
    this.ActionID=ActionID;
    dialog = new MyProgressDialog(context);
    this.firstType=firstType;
    this.secondType=secondType;
    this.VID=VID;
    this.showFlag=showFlag;
    this.shareArray=shareArray;
    this.btnMap = btnMap;
    initHandler();
    showMore();
  }
 
  /**
   * Puts the chosen reason text into both Title and Description, then adds the city id from utils,
   * the two type ints and VID. It wraps the JSON with Parameter.createnewsParam under the action
   * name. If a put fails, the error is only printed, so the fields added before it are still sent.
   */
  private String jubaoCreateParams(String info){
    JSONObject jo=new JSONObject();
    try{
      jo.put("Title",info);
      jo.put("Description",info);
      jo.put("siteID",utils.getCityId());
      jo.put("FirstType",firstType);
      jo.put("SecondType",secondType);
      jo.put("VID",VID);
    }catch (Exception e) {
      e.printStackTrace();
    }
    String params=Parameter.createnewsParam("PHSocket_SetTComplaintAdd",jo);
    return params;
  }
  //jubao
  public void initHandler(){
    jubaoHandler=new HttpParamsTool.PostHandler() {
      public void onSuccess(String arg0) {
        super.onSuccess(arg0);
        utils.getConnectState(arg0,"举报成功");
      }
      public void onFailure(Throwable arg0) {
        utils.showConnectFail(arg0);
      }
      public void onFinish() {
        super.onFinish();
        dialog.dismiss();
        Log.i("完成", "請求完畢");
      }
    };
  }
  
  //详细资料处理按钮
  public void showMore() {
    View popupView = LayoutInflater.from(context).inflate(
        R.layout.phone_top_more, null);
    
    TextView line1 = (TextView) popupView.findViewById(R.id.tv_line01);
    TextView line2 = (TextView) popupView.findViewById(R.id.tv_line02);
    
    LinearLayout one = (LinearLayout) popupView
        .findViewById(R.id.bbsinformation_more_message);
    // line1 separates entry one from the entries below it, so it shows only when entry one and at
    // least one other entry are present. For example, ["1"] hides it and ["1","3"] shows it.
    if(showFlag.contains("1")){
        if(!showFlag.contains("2") && !showFlag.contains("3")){
        	line1.setVisibility(View.GONE);
        }else{
        	line1.setVisibility(View.VISIBLE);
        }
        one.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            popupWindow.dismiss();
            // Fewer than four share strings, or none, fall back to fixed placeholder texts rather
            // than indexing past the array.
            if (shareArray != null && shareArray.length >= 4) {
              new ShareDialogTool(context, (Activity) context, ActionID,
                  Integer.parseInt(VID)).show(shareArray[0], shareArray[1],
                  shareArray[2], shareArray[3]);
            } else {
              new ShareDialogTool(context, (Activity) context, ActionID,
                  Integer.parseInt(VID)).show("标题", "地址", "图片地址", "内容");
            }
          }
        });
      }else{
      	line1.setVisibility(View.GONE);
        one.setVisibility(View.GONE);
      }
      LinearLayout two = (LinearLayout) popupView
          .findViewById(R.id.bbsinformation_more_share);
      if (showFlag.contains("2")) {
        two.setOnClickListener(new View.OnClickListener() {
          // Starts as the first reason, so pressing confirm without tapping a row sends that
          // reason.
          String info = "色情、暴力";
          public void onClick(View v) {
            popupWindow.dismiss();
            // Without a network connection the reason dialog is never built, and only an error
            // toast is shown.
            if (Tool.isNetworkConnected(context)) {
              final View view = LayoutInflater.from(context).inflate(
                  R.layout.setup_dialog_item, null);
              // The inflated layout is shared with other dialogs, so the reason section has to be
              // made visible explicitly.
              view.findViewById(R.id.jubao_relay).setVisibility(View.VISIBLE);
              // 五个点击
              final RelativeLayout jubaoRelay1 = (RelativeLayout) view
                  .findViewById(R.id.jubao_relay1);
              final RelativeLayout jubaoRelay2 = (RelativeLayout) view
                  .findViewById(R.id.jubao_relay2);
              final RelativeLayout jubaoRelay3 = (RelativeLayout) view
                  .findViewById(R.id.jubao_relay3);
              final RelativeLayout jubaoRelay4 = (RelativeLayout) view
                  .findViewById(R.id.jubao_relay4);
              final RelativeLayout jubaoRelay5 = (RelativeLayout) view
                  .findViewById(R.id.jubao_relay5);
              // 五个对应的选中状态
              final ImageView jubaocheck_image1 = (ImageView) view
                  .findViewById(R.id.jubaocheck_image1);
              final ImageView jubaocheck_image2 = (ImageView) view
                  .findViewById(R.id.jubaocheck_image2);
              final ImageView jubaocheck_image3 = (ImageView) view
                  .findViewById(R.id.jubaocheck_image3);
              final ImageView jubaocheck_image4 = (ImageView) view
                  .findViewById(R.id.jubaocheck_image4);
              final ImageView jubaocheck_image5 = (ImageView) view
                  .findViewById(R.id.jubaocheck_image5);
              // 五个点击监听
              jubaoRelay1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  jubaocheck_image1
                      .setImageResource(R.drawable.ccoo_icon_aite_press);
                  jubaocheck_image2
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image3
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image4
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image5
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  info = "色情、暴力";
                }
              });
              jubaoRelay2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  jubaocheck_image1
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image2
                      .setImageResource(R.drawable.ccoo_icon_aite_press);
                  jubaocheck_image3
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image4
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image5
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  info = "诈骗";
                }
              });
              jubaoRelay3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  jubaocheck_image1
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image2
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image3
                      .setImageResource(R.drawable.ccoo_icon_aite_press);
                  jubaocheck_image4
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image5
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  info = "与主题不相关";
                }
              });
              jubaoRelay4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  jubaocheck_image1
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image2
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image3
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image4
                      .setImageResource(R.drawable.ccoo_icon_aite_press);
                  jubaocheck_image5
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  info = "头像昵称非法";
                }
              });
              jubaoRelay5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  jubaocheck_image1
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image2
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image3
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image4
                      .setImageResource(R.drawable.ccoo_icon_aite_noral);
                  jubaocheck_image5
                      .setImageResource(R.drawable.ccoo_icon_aite_press);
                  info = "其他有害";
                }
              });
              // 标题
              TextView title = (TextView) view.findViewById(R.id.title_text);
              title.setText("举报原因");
              // This local dialog shadows the progress dialog field, which is why the confirm
              // handler reaches that field through JshowMore.this.
              final Dialog dialog = new Dialog(context,
                  R.style.Theme_CustomDialog2);
              dialog.setContentView(view);
              dialog.show();
              // 弹出框的取消
              view.findViewById(R.id.cancle).setOnClickListener(
                  new View.OnClickListener() {
                    public void onClick(View v) {
                      dialog.dismiss();
                    }
                  });
              // 弹出框的确定
              view.findViewById(R.id.confirm).setOnClickListener(
                  new View.OnClickListener() {
                    public void onClick(View v) {
                      // The reason dialog closes first, then the progress dialog shows until
                      // jubaoHandler's onFinish dismisses it.
                      dialog.dismiss();
                      JshowMore.this.dialog.show();
                      HttpParamsTool.Post(jubaoCreateParams(info),
                          jubaoHandler, context);
                    }
                  });
            } else {
              CustomToast.showToastError1(context);
            }
          }
        });
      } else {
        two.setVisibility(View.GONE);
      }
      
      LinearLayout three = (LinearLayout) popupView
          .findViewById(R.id.bbsinformation_more_guanzhu);
      // line2 separates entries two and three, so it shows only when both "2" and "3" are present.
      if(showFlag.contains("3")){
    	  if(showFlag.contains("2")){
      		line2.setVisibility(View.VISIBLE);
      	}else{
      		line2.setVisibility(View.GONE);
      	}
      }else{
    	  three.setVisibility(View.GONE);
    	  line2.setVisibility(View.GONE);
      }
      // Width is 140dp converted to pixels, and -2 is the framework's WRAP_CONTENT for the height.
      // The final true makes the window focusable.
      popupWindow = new PopupWindow(popupView, utils.dip2px(140), -2, true);
      popupWindow.setOutsideTouchable(true);
      // On older Android versions a PopupWindow without a background ignores outside touches and
      // the back key. The empty BitmapDrawable lets setOutsideTouchable dismiss the menu.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.setFocusable(true);
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        public void onDismiss() {
        }
      });
      if (!popupWindow.isShowing()) {
        // Drops the menu directly below btnMap with no offset.
        popupWindow.showAsDropDown(btnMap, 0, 0);
      } else {
        popupWindow.dismiss();
      }
    
  }

}
