/*
 * Shows a bottom-anchored dialog where the user picks one baby-relative tag from a list fetched
 * from the server. The chosen name is written into the caller's TextView and the chosen id into
 * the caller's StringBuffer. The constructor builds the views, creates the HTTP handler, shows a
 * progress dialog and posts the request. A successful response is parsed into `data`, split into
 * grid pages of up to nine tags in a ViewPager, and the dialog is then shown. Grid taps record the
 * pick in gvFlagId/gvFlagName, which the grid adapters read to mark the chosen cell, and the
 * confirm button copies them out.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BabyFriendGroupDialog {
    /**
     * Tags in response order; page p shows indices p*9 through p*9+8. Successful responses only
     * append to this list; nothing here clears it.
     */
    private List<CoverBean> data = new ArrayList<CoverBean>();
    private LayoutInflater inflater;
    private Context context;
    private View shareview;
    private Dialog dialog;
    private Button conFirmbtn;
    private ViewPager viewPager;
    private LinearLayout roundLay;
    private ImageView roundImage1;
    private ImageView roundImage2;
    private ImageView roundImage3;
    /**
     * Page-indicator dots, filled only in viewpagerSetData, at the same moment the pager receives
     * its adapter, so page-change callbacks find it set.
     */
    private ImageView[] roundImage;
    private PublicUtils utils;
    private TextView impressionText;
    /**
     * Caller-owned buffer for the chosen id; it is emptied and refilled in place so the caller's
     * own reference sees the new value.
     */
    private StringBuffer impressionID;
    /**
     * Currently selected tag id; an empty string means nothing is chosen yet, which blocks
     * confirm.
     */
    private String gvFlagId = "";
    private String gvFlagName = "";
    private MyProgressDialog smallDialog;


    /**
     * Order matters: initView creates smallDialog and the Dialog, and initHandler creates
     * viewpagerHandler, before the post uses them. The main dialog is not shown here; only a
     * non-empty successful response shows it.
     */
    public BabyFriendGroupDialog(Context context,TextView impressionText,StringBuffer impressionID) {
        this.impressionText = impressionText;
        this.impressionID = impressionID;
        initTool(context);
        initView();
        initHandler();
        smallDialog.show();
        HttpParamsTool.Post(viewpagerCreatParams(), viewpagerHandler, context);

    }

    public void initTool(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        utils = new PublicUtils(context);
    }

    /**
     * Builds the content view and configures the Dialog but does not show it; the pager and dots
     * stay as the layout defines them until data arrives.
     */
    public void initView() {
        shareview = inflater.inflate(R.layout.baby_upload_viewpager_layout, null);
        ((TextView)shareview.findViewById(R.id.title_text)).setText("你是宝宝的：");
        roundLay = (LinearLayout) shareview.findViewById(R.id.round_lay);
        roundImage1 = (ImageView) shareview.findViewById(R.id.round_image1);
        roundImage2 = (ImageView) shareview.findViewById(R.id.round_image2);
        roundImage3 = (ImageView) shareview.findViewById(R.id.round_image3);
        viewPager = (ViewPager) shareview.findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot at the selected index with the first drawable and resets the
                // other two.
                for (int j = 0; j <= 2; j++) {
                    if (j == position) {
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
                    } else {
                        roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
        conFirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes back only when a tag has been chosen; otherwise it shows a toast and
                // leaves the dialog open.
                if(!gvFlagId.equals("")){
                    impressionText.setText(gvFlagName);
                    // Clearing and then appending replaces the buffer's contents rather than
                    // adding to them.
                    impressionID.delete(0,impressionID.length());
                    impressionID.append(gvFlagId);
                    dialog.dismiss();
                }else{
                    CustomToast.showToast(context,"请选择一个标签");
                }
            }
        });
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(shareview);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Full width, x at 0 and y at the display height push the window as far down as the screen
        // allows, giving a bottom sheet.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = CcooApp.mScreenWidth;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        smallDialog = new MyProgressDialog(context);
    }

    public void initHandler() {
        // Success parses the body and builds the pages, failure reports the connection error, and
        // finish dismisses the progress dialog shown by the constructor.
        viewpagerHandler = new HttpParamsTool.PostHandler() {
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("log", s);
                viewpagerSetData(s);
            }

            public void onFailure(Throwable throwable) {
                Log.i("失败", "失败" + throwable);
                utils.showConnectFail(throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                smallDialog.dismiss();
                Log.i("完成", "請求完畢");
            }

        };
    }
    // 图片滚动条的数据
    private HttpParamsTool.PostHandler viewpagerHandler;

    /**
     * Request body is the city id as siteID, wrapped by Parameter.createParam with the service
     * method name.
     */
    private String viewpagerCreatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetCoverBaoBaoRelativesTagList", jo);
        return params;
    }



    /**
     * Expects ServerInfo, then GetCoverBaoBaoRelativesTagList, then an array under the same key,
     * each level read as a string and reparsed. A missing key or bad JSON throws and ends in the
     * generic error toast.
     */
    private void viewpagerSetData(String jsonStr) {
        if (jsonStr != null && !jsonStr.equals("")) {
            try {

                JSONObject jsonMain = new JSONObject(jsonStr);
                JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
                JSONObject serverJson2s = new JSONObject(serverJson.getString("GetCoverBaoBaoRelativesTagList"));

                JSONArray serverJsonArrays = new JSONArray(serverJson2s.getString("GetCoverBaoBaoRelativesTagList"));
                for (int i = 0; i < serverJsonArrays.length(); i++) {
                    // optJSONObject gives null for a non-object entry, which makes the following
                    // get throw and land in the catch.
                    JSONObject json = serverJsonArrays.optJSONObject(i);
                    CoverBean bean = new CoverBean();
                    bean.setId(json.get("Id").toString());
                    bean.setName(json.get("Name").toString());
                    data.add(bean);
                }
                if(data.size()==0){

                    CustomToast.showToast(context,"暂无印象可以评选");

                }else {
                    int viewpagerCount;//图片滚动条的页面数量
                    //每页最多有9个item 数据小于9的时候算在一页上/
                    if (data.size() % 9 == 0) {
                        viewpagerCount = data.size() / 9;
                    } else {
                        viewpagerCount = (data.size() / 9) + 1;
                    }
                    roundImage = new ImageView[]{roundImage1, roundImage2, roundImage3};
                    // Dot i is hidden when there are fewer than i pages; with 2 pages only the
                    // third dot goes.
                    for (int i = 1; i <= 3; i++) {
                        if (i > viewpagerCount) {
                            roundImage[i - 1].setVisibility(View.GONE);
                        }
                    }
                    // A single page needs no indicator, so its one remaining dot is hidden as
                    // well.
                    if (viewpagerCount == 1) {
                        roundImage[0].setVisibility(View.GONE);
                    }
                    roundLay.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    viewPager.setAdapter(new TopPagerAdapater());
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }

        } else {
            CustomToast.showToastError2(context);
        }
    }

    // viewpager的适配器

    class TopPagerAdapater extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int position, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            //每页最多有9个item 数据小于9的时候算在一页上/
            if (data.size() == 0) {
                return 0;
            }

            // Same ceiling as viewpagerSetData, so the page count and the visible dots agree.
            return data.size() % 9 == 0 ? data.size() / 9 : (data.size() / 9) + 1;
        }

        @Override
        public Object instantiateItem(View arg0, final int position1) {
            View view = inflater.inflate(R.layout.baby_upload_gv_layout,
                    null);
            GridView gv = (GridView) view.findViewById(R.id.gv1);
            final gvAdapter adapter = new gvAdapter(position1);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Absolute index is page*9 + cell; page 1, cell 4 selects data[13].
                    gvFlagId = data.get(position1 * 9 + position).getId();
                    gvFlagName = data.get(position1 * 9 + position).getName();
                    // Redrawing this page moves the checkmark to the tapped cell.
                    adapter.notifyDataSetChanged();
                }
            });
            ((ViewPager) arg0).addView(view);
            return view;
        }
    }

    // 维护viewpager的gridview的适配器
    class gvAdapter extends BaseAdapter {

        /**
         * Page index used to offset into data.
         */
        private int item;

        public gvAdapter(int item) {
            this.item = item;
        }

        @Override
        public int getCount() {
            // Always nine cells; cells past the end of data are hidden in getView, so the last
            // page of 20 tags shows 2 visible cells.
            return 9;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh view is inflated each time and the recycled one is ignored.
            View view1 = inflater.inflate(R.layout.cover_homepage_data_impression_item, null);
            TextView textView = (TextView) view1.findViewById(R.id.name_textview);
            ImageView okImage = (ImageView) view1.findViewById(R.id.ok_image);
            TextView bgText = (TextView) view1.findViewById(R.id.bg_text);
            // Background comes from the first divisor that matches: cells 0 and 5 get item5, 4 and
            // 8 get item4, 3 and 6 get item3, 2 gets item2, and 1 and 7 get item1.
            if (position % 5 == 0) {
                textView.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
            } else if (position % 4 == 0) {
                textView.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
            } else if (position % 3 == 0) {
                textView.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
            } else if (position % 2 == 0) {
                textView.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
            } else {
                textView.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
            }
            // Only cells backed by a tag are shown, and the checkmark with its overlay appears
            // only on the cell whose id equals gvFlagId.
            if ((item * 9 + position) < data.size()) {
                textView.setText(data.get(item * 9 + position).getName());
                if(gvFlagId.equals(data.get(item * 9 + position).getId())){
                    okImage.setVisibility(View.VISIBLE);
                    bgText.setVisibility(View.VISIBLE);
                }else{
                    okImage.setVisibility(View.GONE);
                    bgText.setVisibility(View.GONE);
                }
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
            return view1;
        }
    }
}
