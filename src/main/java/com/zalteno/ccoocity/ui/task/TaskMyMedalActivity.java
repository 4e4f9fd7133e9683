/*
 * Loads the signed-in user's medal data from the server and shows it as two grids and a filterable
 * list, each medal opening a detail dialog. onCreate posts the medal-list request, and
 * mainInfoHandler clears data1, data2 and data3 and hands the reply to mainInfoSetData. That
 * method fills the three lists and calls set(), which binds an adapter or shows an empty
 * placeholder for each section. In dialog1, a medal whose condition is "可点亮" gets a button that
 * posts a light-up request through btnHandler; a reply accepted by utils.getConnectState re-posts
 * the list request so the screen refreshes. The state rows in onClick rebuild data3flag from data3
 * by MState and rebind the bottom list.
 */
package com.zalteno.ccoocity.ui.task;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.javabean.TaskMedalBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyGridView1;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的勋章
 */
public class TaskMyMedalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Spinner shown while a light-up request is in flight; btnHandler.onFinish dismisses it on
     * both success and failure.
     */
    private MyProgressDialog smallDialog;
    private Context context;
    private TextView backText, titleText;
    private MyGridView1 gv, gv2;
    private ListView lv;
    private LayoutInflater inflater;
    private ImageFetcher imageFetcher;
    /**
     * data1 comes from TUserMedalList, data2 from TUserCanBeLitMedalList and data3 from
     * TMedalList. data3flag is the subset of data3 the bottom list currently shows. pagerData is
     * the list dialog2 was last opened with, read by MyPagerAdapater.
     */
    private List<TaskMedalBean> data1, data2, data3, data3flag, pagerData;

    private RelativeLayout topRelay, stateArrowRelay, stateMainRelay, midRelay;
    private TextView topText2, bottomText;
    private ImageView stateArrowImage;
    /**
     * True while the state-filter menu is hidden. The state_arrow_relay branch in onClick flips
     * it, and every filter choice resets it to true.
     */
    private boolean stateMainFlag = true;
    private RelativeLayout stateRelay0, stateRelay1, stateRelay2, stateRelay3;

    /**
     * mainInfoHandler handles medal-list replies; btnHandler handles light-up replies and triggers
     * a list reload.
     */
    private HttpParamsTool.PostHandler mainInfoHandler, btnHandler;
    private LinearLayout layoutLoad, layoutFail;
    private LinearLayout bottomLay;

    protected Dialog dialog;
    protected ViewPager viewPager;
    public ImageView arrowImage1, arrowImage2;
    /**
     * Fixed page count. The pager adapter returns it, and the arrow handlers use count minus one
     * as the last valid page.
     */
    private int viewPagerItemCount = 3;
    /**
     * dialog1 rewrites this with the reward message of the medal it shows. btnHandler passes it to
     * utils.getConnectState together with the light-up reply.
     */
    private String successFlag = "";
    /**
     * Records the last filter chosen: "3" for all, otherwise the MState value kept ("1", "0" or
     * "2").
     */
    private String bottomStateFlag = "1";
    /**
     * Stays true until the first reply parses. onFailure only switches to the failure layout while
     * it is true, so a failed refresh after content is shown leaves that content on screen.
     */
    private boolean layoutFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_medalmain_layout);
        // finish() does not return from onCreate, so the setup and the request below still run
        // when no connection is reported.
        if (!new PublicUtils(this).isCanConnect()) {
            finish();
        }
        // initTools must run before initView, because initView builds MyProgressDialog from
        // context. initHandler must run before the Post, which is handed mainInfoHandler.
        initTools();
        initView();
        initHandler();
        HttpParamsTool.Post(MainInfoCreateParams(),
                mainInfoHandler, context);
    }

    /**
     * Creates the four lists up front. The handlers clear and append to them, and set() and
     * onClick read them, so they must exist before any reply arrives.
     */
    public void initTools() {
        context = this;
        inflater = LayoutInflater.from(context);
        imageFetcher = utils.getFetcherShow();
        data1 = new ArrayList<TaskMedalBean>();
        data2 = new ArrayList<TaskMedalBean>();
        data3 = new ArrayList<TaskMedalBean>();
        data3flag = new ArrayList<TaskMedalBean>();
    }

    public void initView() {
        layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
        layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
        // Tapping the failure layout routes to onClick, which shows the loading layout again and
        // re-posts the list request.
        layoutFail.setOnClickListener(this);
        smallDialog = new MyProgressDialog(context);
        gv = (MyGridView1) findViewById(R.id.gv);
        gv2 = (MyGridView1) findViewById(R.id.gv2);
        lv = (ListView) findViewById(R.id.lv);

        backText = (TextView) findViewById(R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.toptitle_text);
        titleText.setText("我的勋章");

        // The arrow row is only looked up here; onClick's state_arrow_relay branch toggles the
        // filter menu when that id is clicked.
        stateArrowRelay = (RelativeLayout) findViewById(R.id.state_arrow_relay);

        stateArrowImage = (ImageView) findViewById(R.id.state_image);
        stateMainRelay = (RelativeLayout) findViewById(R.id.state_relaymain);
        stateRelay0 = (RelativeLayout) findViewById(R.id.state_relay0);
        stateRelay1 = (RelativeLayout) findViewById(R.id.state_relay1);
        stateRelay2 = (RelativeLayout) findViewById(R.id.state_relay2);
        stateRelay3 = (RelativeLayout) findViewById(R.id.state_relay3);
        // Each state row filters the bottom list by MState in onClick.
        stateRelay0.setOnClickListener(this);
        stateRelay1.setOnClickListener(this);
        stateRelay2.setOnClickListener(this);
        stateRelay3.setOnClickListener(this);

        topRelay = (RelativeLayout) findViewById(R.id.top_text_relay);
        topText2 = (TextView) findViewById(R.id.top_text2);
        midRelay = (RelativeLayout) findViewById(R.id.top_text_relays);
        bottomLay = (LinearLayout) findViewById(R.id.bottom_listview_lay);
        bottomText = (TextView) findViewById(R.id.bottom_text);


    }

    public void initHandler() {
        mainInfoHandler = new HttpParamsTool.PostHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("log", result);
                // Lists are cleared and re-parsed only when JTools reports success, so a rejected
                // reply keeps the data already shown.
                if (new JTools(context, utils).success(result)) {
                    // Clearing before parsing keeps a refresh from appending duplicates to the
                    // lists; set() later rebuilds data3flag from data3.
                    data1.clear();
                    data2.clear();
                    data3.clear();
                    mainInfoSetData(result);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("失败", "失败" + error);
                utils.showConnectFail(error);
                if (layoutFlag) {
                    layoutLoad.setVisibility(View.GONE);
                    layoutFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.i("完成", "請求完畢");
            }

        };

        btnHandler = new HttpParamsTool.PostHandler() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("log", result);
                // On an accepted light-up reply, the whole medal list is fetched again, so both
                // grids and the bottom list reflect the new state.
                if (utils.getConnectState(result, successFlag)) {
                    HttpParamsTool.Post(MainInfoCreateParams(), mainInfoHandler, context);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("失败", "失败" + error);
                utils.showConnectFail(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing in onFinish rather than onSuccess removes the spinner whatever the
                // request outcome.
                smallDialog.dismiss();
                Log.i("完成", "請求完畢");
            }

        };
    }

    /**
     * 点亮勋章
     */
    private String btnCreateParams(String MID) {
        // siteID and userID are put before MID. If MID is not numeric, parseInt throws, the catch
        // swallows it, and the request goes out with only those two keys. For MID "12", the JSON
        // holds the number 12.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());
            jo.put("MID", Integer.parseInt(MID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the JSON into the request string under the PHSocket_APP_SetTMedalLit method name.
        String params = Parameter.createnewsParam("PHSocket_APP_SetTMedalLit", jo);
        return params;

    }

    /**
     * 获取用户勋章信息
     */
    private String MainInfoCreateParams() {
        // Always asks for page 1 with size 100; no later page is ever requested.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserID());
            jo.put("curPage", 1);
            jo.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_APP_MyUserMedalList", jo);
        return params;
    }

    /**
     * 解析用户勋章信息
     */
    private void mainInfoSetData(String jsonStr) {
        // A null or empty reply shows the failure layout and an error toast without touching the
        // lists.
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject jsonMain = new JSONObject(jsonStr);
                // Each level arrives as a string holding JSON, so it is read with getString and
                // parsed again: ServerInfo, then the TUserMedalList object, then the
                // TUserMedalList array inside it.
                JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                JSONObject serverJson2 = new JSONObject(serverJson.getString("TUserMedalList"));
                JSONArray serverJsonArray = new JSONArray(serverJson2.getString("TUserMedalList"));
                for (int i = 0; i < serverJsonArray.length(); i++) {
                    // optJSONObject yields null for an element that is not an object. The
                    // following get then throws and lands in the catch below, as does any missing
                    // key.
                    JSONObject json = serverJsonArray.optJSONObject(i);
                    // Entries with an empty HImage are skipped for this list and the can-be-lit
                    // list. TMedalList entries below are kept regardless.
                    if (!json.get("HImage").toString().equals("")) {
                        TaskMedalBean taskBean1 = new TaskMedalBean();
                        taskBean1.setMID(json.get("MID").toString());
                        taskBean1.setsName(json.get("sName").toString());
                        taskBean1.setDescription(json.get("Description").toString());
                        // The server's HImage is stored through setImage and its Image through
                        // setHImage. getImage therefore returns the HImage URL, which the adapters
                        // and dialogs load into the large image view.
                        taskBean1.setImage(json.get("HImage").toString());
                        taskBean1.setHImage(json.get("Image").toString());
                        taskBean1.setIProgress(json.get("IProgress").toString());
                        taskBean1.setDCoin(json.get("DCoin").toString());
                        taskBean1.setDIntegral(json.get("DIntegral").toString());
                        taskBean1.setEffectivetime(json.get("Effectivetime").toString());
                        taskBean1.setMState(json.get("MState").toString());
                        taskBean1.setIsAdvanced(json.get("IsAdvanced").toString());
                        taskBean1.setIsAdvancedStr(json.get("IsAdvancedStr").toString());
                        taskBean1.setCanBeLitCondition(json.getString("CanBeLitCondition").toString());
                        data1.add(taskBean1);
                    }

                }
                JSONObject serverJson2s = new JSONObject(serverJson.getString("TUserCanBeLitMedalList"));
                JSONArray serverJsonArrays = new JSONArray(serverJson2s.getString("TUserCanBeLitMedalList"));
                for (int i = 0; i < serverJsonArrays.length(); i++) {
                    JSONObject json = serverJsonArrays.optJSONObject(i);
                    if (!json.get("HImage").toString().equals("")) {
                        TaskMedalBean taskBean1s = new TaskMedalBean();
                        taskBean1s.setMID(json.get("MID").toString());
                        taskBean1s.setsName(json.get("sName").toString());
                        taskBean1s.setDescription(json.get("Description").toString());
                        taskBean1s.setImage(json.get("HImage").toString());
                        taskBean1s.setHImage(json.get("Image").toString());
                        taskBean1s.setIProgress(json.get("IProgress").toString());
                        taskBean1s.setDCoin(json.get("DCoin").toString());
                        taskBean1s.setDIntegral(json.get("DIntegral").toString());
                        taskBean1s.setEffectivetime(json.get("Effectivetime").toString());
                        taskBean1s.setMState(json.get("MState").toString());
                        taskBean1s.setIsAdvanced(json.get("IsAdvanced").toString());
                        taskBean1s.setIsAdvancedStr(json.get("IsAdvancedStr").toString());
                        taskBean1s.setCanBeLitCondition(json.getString("CanBeLitCondition").toString());
                        data2.add(taskBean1s);

                    }

                }
                // Third section: every entry is kept, and these feed data3 and the filterable
                // bottom list.
                JSONObject serverJson2sz = new JSONObject(serverJson.getString("TMedalList"));
                JSONArray serverJsonArraysz = new JSONArray(serverJson2sz.getString("TMedalList"));
                for (int i = 0; i < serverJsonArraysz.length(); i++) {
                    JSONObject json = serverJsonArraysz.optJSONObject(i);

                    TaskMedalBean taskBean1sz = new TaskMedalBean();
                    taskBean1sz.setMID(json.get("MID").toString());
                    taskBean1sz.setsName(json.get("sName").toString());
                    taskBean1sz.setDescription(json.get("Description").toString());
                    taskBean1sz.setImage(json.get("HImage").toString());
                    taskBean1sz.setHImage(json.get("Image").toString());
                    taskBean1sz.setIProgress(json.get("IProgress").toString());
                    taskBean1sz.setDCoin(json.get("DCoin").toString());
                    taskBean1sz.setDIntegral(json.get("DIntegral").toString());
                    taskBean1sz.setEffectivetime(json.get("Effectivetime").toString());
                    taskBean1sz.setMState(json.get("MState").toString());
                    taskBean1sz.setIsAdvanced(json.get("IsAdvanced").toString());
                    taskBean1sz.setIsAdvancedStr(json.get("IsAdvancedStr").toString());
                    taskBean1sz.setCanBeLitCondition(json.getString("CanBeLitCondition").toString());
                    data3.add(taskBean1sz);

                }
                // Only a fully parsed reply reaches here. The loading and failure layouts are
                // hidden, and layoutFlag turns false so later network failures keep the content.
                layoutFail.setVisibility(View.GONE);
                layoutLoad.setVisibility(View.GONE);
                layoutFlag = false;
                set();
            } catch (Exception e) {
                // On any parse error, entries added before the error stay in the lists, set() is
                // not called, and the failure layout is shown.
                e.printStackTrace();
                layoutLoad.setVisibility(View.GONE);
                layoutFail.setVisibility(View.VISIBLE);
            }

        } else {
            layoutLoad.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
            CustomToast.showToastError2(context);
        }

    }

    /**
     * 勋章详情dialog
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void dialog1(final List<TaskMedalBean> data, final int position) {
        // A local dialog, separate from the dialog field that dialog2 and the pager buttons
        // dismiss.
        final Dialog dialog = new Dialog(context, R.style.Theme_taskDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.task_mymedal_dialog_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(data.get(position).getsName());
        ImageView image = (ImageView) view.findViewById(R.id.image);
        imageFetcher.loadImage(data.get(position).getImage(), image);
        ImageView smallImage = (ImageView) view.findViewById(R.id.small_image);
        imageFetcher.loadImage(data.get(position).getHImage(), smallImage);

        TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setText(data.get(position).getDescription());

        TextView text2 = (TextView) view.findViewById(R.id.text2);
        text2.setText("（当前完成数：" + data.get(position).getIProgress() + "）");

        TextView text3 = (TextView) view.findViewById(R.id.text3);
        text3.setText("点亮可获得" + data.get(position).getDCoin() + "城市币,"
                + data.get(position).getDIntegral() + "成长值");

        // Overwritten on each open. Because the dialog is dismissed when its button posts, the
        // value matches the medal whose light-up reply arrives next.
        successFlag = "已点亮成功（额外获得" + data.get(position).getDCoin() + "城市币"
                + data.get(position).getDIntegral() + "成长值）";

        ImageView circleImage = (ImageView) view.findViewById(R.id.circle_image);
        Button btn = (Button) view.findViewById(R.id.btn);
        String mstate = data.get(position).getMState();
        String btnInfo = data.get(position).getCanBeLitCondition();
        // For MState "0": a condition other than "可点亮"/"已点亮" gets a grey button with no listener,
        // "可点亮" shows the circle and posts a light-up, and "已点亮" hides progress, rewords the
        // reward and just closes. Any other MState hides progress and gets a grey, inert button.
        // In every branch the button text is the condition followed by Effectivetime, so "可点亮"
        // with "30" reads "可点亮30".
        if (mstate.equals("0")) {
            if (!btnInfo.equals("可点亮") && !btnInfo.equals("已点亮")) {
                btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                btn.setText(data.get(position).getCanBeLitCondition() + data.get(position).getEffectivetime());
            } else {
                btn.setBackgroundResource(R.drawable.btn_userlogin);
                btn.setText(data.get(position).getCanBeLitCondition() + data.get(position).getEffectivetime());
                if (btnInfo.equals("可点亮")) {
                    circleImage.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When a connection is available, the spinner is shown and the dialog
                            // closed before posting with this medal's MID. Otherwise a toast is
                            // shown and the dialog stays open.
                            if (utils.isCanConnect()) {
                                smallDialog.show();
                                dialog.dismiss();
                                HttpParamsTool.Post(btnCreateParams(data.get(position).getMID()),
                                        btnHandler, context);
                            } else {
                                CustomToast.showToastError1(context);
                            }
                        }
                    });

                } else {
                    text2.setVisibility(View.GONE);
                    text3.setText("已额外获得" + data.get(position).getDCoin() + "城市币,"
                            + data.get(position).getDIntegral() + "成长值");
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }

        } else {
            text2.setVisibility(View.GONE);
            btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
            btn.setText(data.get(position).getCanBeLitCondition() + data.get(position).getEffectivetime());

        }

        // The close icon dismisses this dialog without any request.
        view.findViewById(R.id.delete_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 勋章详情viewpager dialog
     */
    public void dialog2(final List<TaskMedalBean> data, int position) {
        // Must be set before the adapter is created, because instantiateItem reads pagerData.
        pagerData = data;
        View view = LayoutInflater.from(context).inflate(R.layout.task_mymedal_dialog_viewpager, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(data.get(position).getsName());
        arrowImage1 = (ImageView) view.findViewById(R.id.arrow_image1);
        arrowImage2 = (ImageView) view.findViewById(R.id.arrow_image2);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapater(position));
        // The left arrow uses leftarrow2 on the first page and the right arrow uses rightarrow2 on
        // the last page; the first branch covers a single page that is both.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                if (viewPager.getCurrentItem() == 0 && viewPager.getCurrentItem() == viewPagerItemCount - 1) {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow2);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow2);
                } else if (viewPager.getCurrentItem() == 0) {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow2);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow1);
                } else if (viewPager.getCurrentItem() == viewPagerItemCount - 1) {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow1);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow2);
                } else {
                    arrowImage1.setImageResource(R.drawable.task_mymeda_leftarrow1);
                    arrowImage2.setImageResource(R.drawable.task_mymeda_rightarrow1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Arrow taps go to onClick, which moves the pager one page within 0 to viewPagerItemCount
        // - 1.
        arrowImage1.setOnClickListener(this);
        arrowImage2.setOnClickListener(this);
        // Stored in the field so the pager page buttons and the close icon can dismiss it.
        dialog = new Dialog(context, R.style.Theme_taskDialog);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.delete_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * viewpager适配器
     */
    class MyPagerAdapater extends PagerAdapter {
        /**
         * Index into pagerData. instantiateItem reads this entry for every page position, so each
         * page shows the same medal.
         */
        int posi;

        public MyPagerAdapater(int posi) {
            this.posi = posi;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches keys to views.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewPagerItemCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Removes the view that instantiateItem added, keeping the container's children in step
         * with live pages.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public Object instantiateItem(View container, int position) {
            View view = inflater.inflate(R.layout.task_mymedal_dialog_viewpager_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            imageFetcher.loadImage(pagerData.get(posi).getImage(), image);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            text1.setText(pagerData.get(posi).getDescription());
            TextView text2 = (TextView) view.findViewById(R.id.text2);
            text2.setText("(当前你已发布" + pagerData.get(posi).getIProgress() + "个)");
            TextView text3 = (TextView) view.findViewById(R.id.text3);
            text3.setText("点亮可获得" + pagerData.get(posi).getDCoin() + "城市币,"
                    + pagerData.get(posi).getDIntegral() + "成长值,"
                    + pagerData.get(posi).getEffectivetime() + "天内有效");

            Button btn = (Button) view.findViewById(R.id.btn);
            // MState "1" gets a grey button prefixed with "已过期 ". Any other state gets the normal
            // button showing only the condition.
            if (pagerData.get(posi).getMState().equals("1")) {
                btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
                btn.setText("已过期 " + pagerData.get(posi).getCanBeLitCondition());
            } else {
                btn.setBackgroundResource(R.drawable.btn_userlogin);
                btn.setText(pagerData.get(posi).getCanBeLitCondition());
            }
            ((ViewPager) container).addView(view);
            // Every page's button only closes the pager dialog.
            view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return view;
        }

    }

    /**
     * For each section, binds an adapter and click handler or hides it and shows its placeholder.
     * data3flag is reset to all of data3, so after a refresh the bottom list shows every medal
     * whatever filter was chosen before.
     */
    public void set() {
        if (data3.size() != 0) {
            data3flag.clear();
            for (int i = 0; i < data3.size(); i++) {
                data3flag.add(data3.get(i));
            }
            lv.setAdapter(new MyBottomAdapter());
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    // Passes data3flag, the list the bottom adapter shows, so the clicked position
                    // indexes the filtered rows. For example, row 1 after a filter is the second
                    // kept medal.
                    dialog1(data3flag, position);
                }
            });
            bottomLay.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.GONE);
        } else {
            bottomLay.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
        }
        if (data2.size() != 0) {
            gv2.setAdapter(new MyGridAdapter2());
            gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    // Each grid passes the same list its adapter reads, keeping positions aligned.
                    dialog1(data2, position);

                }
            });
            gv2.setVisibility(View.VISIBLE);
            midRelay.setVisibility(View.GONE);
        } else {
            gv2.setVisibility(View.GONE);
            midRelay.setVisibility(View.VISIBLE);
        }
        if (data1.size() != 0) {
            gv.setAdapter(new MyGridAdapter());
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {

                    dialog1(data1, position);
                }
            });
            gv.setVisibility(View.VISIBLE);
            topRelay.setVisibility(View.GONE);
        } else {
            gv.setVisibility(View.GONE);
            topRelay.setVisibility(View.VISIBLE);
            // The top placeholder's text opens TaskCenterActivity through onClick; the listener is
            // only set when data1 is empty.
            topText2.setOnClickListener(this);
        }

    }

    /**
     * getItem and getItemId return fixed values; click handlers index data1 directly instead.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, skipping inflation and
            // findViewById.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {

                view = inflater.inflate(R.layout.task_medal_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.smallImage = (ImageView) view.findViewById(R.id.small_image);
                holder.circleImage = (ImageView) view.findViewById(R.id.circle_image);
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            }
            imageFetcher.loadImage(data1.get(position).getImage(), holder.image);
            imageFetcher.loadImage(data1.get(position).getHImage(), holder.smallImage);
            // This grid always hides the circle marker; MyGridAdapter2 leaves it untouched.
            holder.circleImage.setVisibility(View.INVISIBLE);
            holder.text.setText(data1.get(position).getsName());
            return view;
        }

    }

    class MyGridAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return data2.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {

                view = inflater.inflate(R.layout.task_medal_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.smallImage = (ImageView) view.findViewById(R.id.small_image);
                holder.circleImage = (ImageView) view.findViewById(R.id.circle_image);
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            }
            imageFetcher.loadImage(data2.get(position).getImage(), holder.image);
            imageFetcher.loadImage(data2.get(position).getHImage(), holder.smallImage);
            holder.text.setText(data2.get(position).getsName());
            return view;
        }

    }

    /**
     * Shared by both grid adapters, which inflate the same task_medal_item layout.
     */
    class ViewHolder {
        ImageView image;
        ImageView smallImage;
        ImageView circleImage;
        TextView text;
    }

    /**
     * Reads data3flag. onClick changes data3flag and then sets a new MyBottomAdapter, so rows are
     * rebuilt from the new list.
     */
    class MyBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data3flag.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder2 holder;
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder2) view.getTag();
            } else {

                view = inflater.inflate(R.layout.task_medallv_item, null);
                holder = new ViewHolder2();
                holder.image = (ImageView) view.findViewById(R.id.medal_image);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.stateText = (TextView) view.findViewById(R.id.state_text);
                holder.topView = view.findViewById(R.id.top_view);
                view.setTag(holder);
            }
            imageFetcher.loadImage(data3flag.get(position).getImage(), holder.image);
            holder.nameText.setText(data3flag.get(position).getsName());
            // MState "1" shows "已点亮", "0" shows "未点亮", and any other value shows "进阶".
            if (data3flag.get(position).getMState().equals("1")) {
                holder.stateText.setText("已点亮");
            } else if (data3flag.get(position).getMState().equals("0")) {
                holder.stateText.setText("未点亮");
            } else {
                holder.stateText.setText("进阶");
            }
            // The top divider is hidden only for the first row. Both branches set visibility,
            // because a reused row may come from either position.
            if (position == 0) {
                holder.topView.setVisibility(View.GONE);
            } else {
                holder.topView.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    class ViewHolder2 {
        ImageView image;
        TextView nameText;
        TextView stateText;
        View topView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fail:
                layoutLoad.setVisibility(View.VISIBLE);
                layoutFail.setVisibility(View.GONE);
                // Retries the list request with the application context; the loading layout stays
                // until the reply is handled.
                HttpParamsTool.Post(MainInfoCreateParams(), mainInfoHandler, getApplicationContext());
                break;

            case R.id.arrow_image1://左按钮
                // Steps back one page. From page 0 the result is -1 and nothing moves; from page 1
                // it goes to 0.
                int position = viewPager.getCurrentItem() - 1;
                if (position >= 0) {
                    viewPager.setCurrentItem(position);
                }
                break;
            case R.id.arrow_image2://右按钮
                int position2 = viewPager.getCurrentItem() + 1;
                // Steps forward one page. With 3 pages, from page 2 the result is 3, which is past
                // the last index 2, so nothing moves.
                if (position2 <= viewPagerItemCount - 1) {
                    viewPager.setCurrentItem(position2);
                }
                break;
            case R.id.back_text://返回
                finish();
                break;
            case R.id.top_text2://上无勋章
                // Opens the task center only when a connection is available; otherwise the tap
                // does nothing.
                if (utils.isCanConnect()) {
                    context.startActivity(new Intent(context,
                            TaskCenterActivity.class));
                }
                break;
            // Toggles the filter menu and swaps the arrow icon to match.
            case R.id.state_arrow_relay:
                if (stateMainFlag) {
                    stateArrowImage.setImageResource(R.drawable.task_arrow1);
                    stateMainRelay.setVisibility(View.VISIBLE);
                    stateMainFlag = false;
                } else {
                    stateArrowImage.setImageResource(R.drawable.task_arrow2);
                    stateMainRelay.setVisibility(View.GONE);
                    stateMainFlag = true;
                }
                break;
            case R.id.state_relay0:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                bottomStateFlag = "3";
                // Each filter closes the menu and rebuilds data3flag from data3 before setting a
                // new adapter. For example, with MStates ["1","0","2","1"], state_relay1 keeps two
                // rows and state_relay3 keeps one.
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    data3flag.add(data3.get(i));
                }
                // The item click handler from set() still reads data3flag, so positions in the new
                // list line up.
                lv.setAdapter(new MyBottomAdapter());
                break;
            case R.id.state_relay1:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                bottomStateFlag = "1";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    // Keeps only lit medals (MState "1").
                    if (data3.get(i).getMState().equals("1")) {
                        data3flag.add(data3.get(i));
                    }
                }
                lv.setAdapter(new MyBottomAdapter());
                break;
            case R.id.state_relay2:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                bottomStateFlag = "0";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    // Keeps only unlit medals (MState "0").
                    if (data3.get(i).getMState().equals("0")) {
                        data3flag.add(data3.get(i));
                    }
                }
                lv.setAdapter(new MyBottomAdapter());
                break;
            case R.id.state_relay3:
                stateMainRelay.setVisibility(View.GONE);
                stateMainFlag = true;
                bottomStateFlag = "2";
                data3flag.clear();
                for (int i = 0; i < data3.size(); i++) {
                    // Keeps only medals with MState "2", which the bottom list labels "进阶".
                    if (data3.get(i).getMState().equals("2")) {
                        data3flag.add(data3.get(i));
                    }
                }
                lv.setAdapter(new MyBottomAdapter());
                stateArrowImage.setImageResource(R.drawable.task_arrow2);
                break;

            default:
                break;
        }

    }

}
