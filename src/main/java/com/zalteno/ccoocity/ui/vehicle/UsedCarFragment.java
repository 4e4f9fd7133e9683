/*
 * Shows a paged list of used-car listings and lets the user narrow it with three header filters
 * and a larger panel of extra filters. Each filter choice is kept as an index in a field, and
 * creatParamsQian turns the current indexes, keyword and page number into a request string.
 * SocketManager2 sends that string with a tag, and MyHandler routes each reply by tag: 0 goes to
 * parsernewspage (list pages), 1 to parsernewsreleasid (brand list) and 2 to parserchexing (series
 * list). Most list sends first check and clear the shared request flag, and every reply sets it
 * again, so those sends do not repeat while one is pending. Page, onLoada and falsepun decide
 * whether a reply replaces the rows, appends a page or marks the end of the list.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tv_back;
    private ImageView btn_map;
    private ImageView btn_search;
    private ImageView btn_search_shouse;
    private TextView tv_title;
    private TextView textView_newflats_terr;
    private TextView textView_newflats_cost;
    private TextView textView_newflats_default;
    private TextView textView_newflats_more;
    private TextView textView_shaixuan_tishi;
    private TextView tv_line;
    private LinearLayout load_layout_newflat;
    private XListView newflatlist;
    private MyProgressDialog pdDialog;
    private String keystrs = "";
    private PopupWindow popupWindow, popupWindow1;
    private boolean exit = true;
    private boolean onedown = true, onedown1 = true, onedown2 = true, onedown3 = true;
    private TextView textView_newflat_tishi;
    private LinearLayout news_ll_fault_newflat;
    private View black_beijing;
    private View footView;
    /**
     * Price bands for the 价格 header (filtrate 3); the chosen index is stored in arrmorennum and
     * sent as it is as viInfoport.price, so the order of this array is part of the request.
     */
    private String[] arrPrice1 = {"全部", "面议", "2万以下", "2~5万", "5~8万", "8~10万", "10~15万", "15-20万", "20万以上"};
    /**
     * Source options for panel row 3 (filtrate 7); the index goes to classnum3 and is sent as
     * source.
     */
    private String[] arrclass1 = {"不限", "个人", "商家"};
    /**
     * Licence options for panel row 4 (filtrate 8); the index goes to classnum8 and is sent as
     * licenseSELL.
     */
    private String[] chepais = {"不限", "带牌卖车", "不卖车牌"};
    /**
     * Colour options for panel row 5 (filtrate 9); the index goes to classnum9 and is sent as
     * color.
     */
    private String[] yanses = {"不限", "红", "黄", "黑", "白", "蓝", "绿", "灰", "紫", "金", "橙", "棕", "青", "栗", "米", "银", "褐", "其他"};
    /**
     * Emission bands for panel row 6 (filtrate 10); the index goes to classnum10 and is sent as
     * emission.
     */
    private String[] pailiangs = {"不限", "1.0L以下", "1.0L-2.0L", "2.0L-3.0L", "3.0L-4.0L", "4.0L-5.0L", "5.0L以上"};
    /**
     * Drive options for panel row 7 (filtrate 11); the index goes to classnum11 and is sent as
     * driveMode.
     */
    private String[] qudongs = {"不限", "前轮驱动", " 后轮驱动", "四轮驱动"};
    /**
     * Mileage bands for panel row 8 (filtrate 12); the index goes to classnum12 and is sent as
     * mileage.
     */
    private String[] lichengs = {"不限", " 1万公里以下", "1万-5万公里", " 5万-10万公里", "10万-15万公里",
            "15万-20万公里", "20万-25万公里", "25万-30万公里", "30万公里以上"};
    /**
     * Gearbox labels for the row summary in MyBaeseaDapter: a listing's gearbox code 1 to 3 picks
     * entries 0 to 2, and code 0 adds nothing to the summary.
     */
    String[] biansus = {"手动", "自动", "手自一体"};

    /**
     * Index into gongxus, chosen under filtrate 2 and sent as viInfoport.gongxu.
     */
    private int arrPricenum = 0; // 记录栏目中是否选择条件
    /**
     * Index into arrPrice1, chosen under filtrate 3 and sent as viInfoport.price.
     */
    private int arrmorennum = 0;
    /**
     * Index into leibies and leibiesid. It starts from the launching intent, and creatParamsQian
     * sends leibiesid at this index as cID.
     */
    private int datazonenum = 0; // 记录栏目中是否选择条件
    /**
     * Index into pingpais; creatParamsQian sends the brand id at this index, not the index itself.
     */
    private int classnum1 = 0;
    /**
     * Index into chexis, sent through chexisid in the same way as classnum1; it is reset to 0
     * whenever the brand changes.
     */
    private int classnum2 = 0;
    /**
     * classnum3 and classnum8 to classnum12 hold the indexes for panel lists 7 to 12 and are sent
     * as raw indexes. A choice in the panel only stores the index; it reaches the server with the
     * next list request, such as the panel's confirm.
     */
    private int classnum3 = 0;
    private int classnum8 = 0;
    private int classnum9 = 0;
    private int classnum10 = 0;
    private int classnum11 = 0;
    private int classnum12 = 0;
    /**
     * Set by MyshaixuanAdapter.getView to the stored choice of the list being shown, then compared
     * with each row position to pick the highlighted row.
     */
    private int posi = 0; // 记录ListView的位置信息
    /**
     * Rows drawn by MyBaeseaDapter, kept in server order; a reply that arrives with onLoada set
     * replaces them, otherwise each page is appended.
     */
    private List<Vehicle_ErshouInfo> dataHouse = new ArrayList<Vehicle_ErshouInfo>();

    private SocketManager2 manager;
    /**
     * Shared request builder: creatParamsQian overwrites its fields before each list request, and
     * the brand and series lookups are also built through it.
     */
    private VehicleInfoport viInfoport;
    private int cityId;
    private MyBaeseaDapter adapter;
    private MyshaixuanAdapter shaixuanAdapter;
    /**
     * Sent as pID with every list request and passed on to the detail screen; it comes from the
     * intent and defaults to 0.
     */
    private int leibieid = 0;
    /**
     * Category labels from the intent, paired by index with leibiesid. Both must be present before
     * the first list request, because creatParamsQian reads leibiesid.
     */
    private String[] leibies;
    private int[] leibiesid;
    private String[] gongxus = {"全部", "求购", "出售"};
    /**
     * Holds the fragment only weakly; SocketManager2 is given this handler, so replies come back
     * through it.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * flag05 and flag06 are false while a brand or series download is pending, so a second tap
     * only shows a wait message; MyHandler sets them back on a reply or a failure.
     */
    private boolean flag05 = true;
    private boolean flag06 = true;
    private int mImageThumbSize;
    private ImageFetcher mImageFetcher;
    ShareDialogTool shareTool;
    /**
     * Id of the last brand picked, used to ask for that brand's series list.
     */
    private int brand = 0;
    /**
     * Brand labels and ids, with index 0 holding 不限 and id 0; they stay null until the brand list
     * is first downloaded.
     */
    public String[] pingpais;
    public int[] pingpaisid;
    /**
     * Series labels and ids for the current brand, laid out like the brand arrays; they go back to
     * null when the brand changes, so the next tap downloads them again.
     */
    private String[] chexis;
    private int[] chexisid;
    /**
     * Panel row 2 (series) and the panel's eight value labels; all are assigned once, when
     * popupWindow1 is first built.
     */
    RelativeLayout rela_list_item2;
    TextView textView_item_shai1, textView_item_shai2, textView_item_shai3;
    TextView textView_item_shai4, textView_item_shai5, textView_item_shai6;
    TextView textView_item_shai7, textView_item_shai8;
    /**
     * Active filter list: 1 category, 2 gongxus, 3 price bands, 4 the more panel, 5 brand, 6
     * series, 7 to 12 the panel's fixed lists, and -1 before any tap. MyshaixuanAdapter, the popup
     * dismiss handler and parsernewspage all switch on it.
     */
    private int filtrate = -1;
    /**
     * Page number sent with each list request. It is reset to 1 for a new query and stepped back
     * by one after a failed page, so the next scroll asks for the same page again.
     */
    private int Page = 1;
    /**
     * When true, the next successful list reply clears dataHouse before adding rows, so a new
     * query replaces the list instead of extending it.
     */
    private boolean onLoada = false;
    /**
     * Goes false once a reply shows there are no more pages; the scroll listener then stops asking
     * for more until a new query sets it back to true.
     */
    private boolean falsepun = true;
    /**
     * Cleared just before a guarded list request is sent and set again by MyHandler for every
     * reply, so the guarded paths do not send a second request in the meantime.
     */
    private boolean request = true;

    /**
     * Drops queued replies and the handler, so no message posted after this point runs UI work on
     * the destroyed view.
     */
    @Override
    public void onDestroy() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
         super.onDestroy();
        // With exit false, MyHandler also ignores any message that still reaches it.
        exit = false;
        // Releases the image cache set up in onCreate.
        mImageFetcher.clearCache();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdDialog = new MyProgressDialog(getActivity());
        exit = true;
        // Thumbnails are fetched at the image_thumbnail_size dimension and cached under the name
        // images, with ersouf_housing shown while an image loads.
        mImageThumbSize = getResources().getDimensionPixelSize(
                R.dimen.image_thumbnail_size);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                getActivity(), "images");
        mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
        mImageFetcher.addImageCache(cacheParams);
        mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
        viInfoport = new VehicleInfoport();
        // Filters can arrive preset from the launching screen: category labels and ids, the
        // selected category index, pID and a search keyword.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            leibies = intent.getStringArrayExtra("leibies");
            leibiesid = intent.getIntArrayExtra("leibies1");
            datazonenum = intent.getIntExtra("leibieid1sum", 0);
            leibieid = intent.getIntExtra("leibieid", 0);
            keystrs = intent.getStringExtra("key_str");
            // Keeps keystrs non-null, because it is sent as keyWord with every request.
            if (Utils.isNullOrEmpty(keystrs)) {
                keystrs = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.vehicle_usedcar_fragment, container, false);

        tv_back = (TextView) view.findViewById(R.id.tv_back);
        btn_map = (ImageView) view.findViewById(R.id.btn_map);
        // The map button is shown with an edit icon; its tap starts InfoListFragment with
        // RELEATYPE 5.
        btn_map.setVisibility(View.VISIBLE);
        btn_map.setBackgroundResource(R.drawable.btn_edit);
        btn_search = (ImageView) view.findViewById(R.id.btn_search);
        btn_search.setBackgroundResource(R.drawable.search_select);
        btn_search_shouse = (ImageView) view
                .findViewById(R.id.btn_search_shouse);
        btn_search_shouse.setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("二手汽车");
        textView_newflats_terr = (TextView) view
                .findViewById(R.id.textView_newflats_terr);
        textView_newflats_cost = (TextView) view
                .findViewById(R.id.textView_newflats_cost);
        textView_newflats_default = (TextView) view
                .findViewById(R.id.textView_newflats_default);
        textView_newflats_more = (TextView) view
                .findViewById(R.id.textView_newflats_more);
        textView_shaixuan_tishi = (TextView) view
                .findViewById(R.id.textView_shaixuan_tishi);
        tv_line = (TextView) view.findViewById(R.id.tv_line);
        load_layout_newflat = (LinearLayout) view
                .findViewById(R.id.load_layout_newflat);
        textView_newflat_tishi = (TextView) view
                .findViewById(R.id.textView_newflat_tishi);
        news_ll_fault_newflat = (LinearLayout) view
                .findViewById(R.id.news_ll_fault_newflat);
        black_beijing = view.findViewById(R.id.black_beijing);

        // Dimming overlay shown behind open popups; an alpha of 125 out of 255 makes it about half
        // transparent.
        black_beijing.getBackground().setAlpha(125);
        black_beijing.setVisibility(View.GONE);
        // Index 0 means no category is chosen, so the generic label is shown instead of
        // leibies[0].
        if (datazonenum == 0) {
            textView_newflats_terr.setText("类别");
        } else {
            textView_newflats_terr.setText(leibies[datazonenum]);
        }

        adapter = new MyBaeseaDapter();
        newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
        newflatlist.setPullLoadEnable(true);
        // The footer is added before setAdapter. addFootView adds it only while the list has no
        // footer, so the later calls in parsernewspage never stack a second one.
        addFootView();
        newflatlist.setAdapter(adapter);

        tv_back.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        textView_newflats_terr.setOnClickListener(this);
        textView_newflats_cost.setOnClickListener(this);
        textView_newflats_default.setOnClickListener(this);
        textView_newflats_more.setOnClickListener(this);
        // Every request sent from this view uses cityId as siteID.
        cityId = new PublicUtils(getActivity()).getCityId();

		// The first page loads as soon as the view exists; tag 0 routes the reply to
		// parsernewspage.
		Page = 1;
        manager = new SocketManager2(handler);
        manager.request(creatParamsQian(), 0);

        // 重新加载的按钮
        news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
            // Retry after a failed first load: hides the error layout, shows loading again and
            // asks for page 1 once more.
            @Override
            public void onClick(View v) {
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                Page = 1;
                manager.request(creatParamsQian(), 0);
                Toast toast = Toast
                        .makeText(getActivity(), "正在加载，请稍后...",
                                Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        // Empty listeners make the loading layout and the empty-list tip take taps without doing
        // anything.
        load_layout_newflat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        newflatlist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last adapter position (the footer once
                // added) in view. request blocks a second load while one is pending, and falsepun
                // stops loading after the last page.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (request && falsepun) {
                        request = false;
                        footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                        footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
                        // Page is advanced before sending; on failure, parsernewspage or MyHandler
                        // steps it back.
                        Page = Page + 1;
                        manager.request(creatParamsQian(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        newflatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 and dataHouse.size()+1 are the rows before and after the data, so a
                // data row at position p maps to dataHouse.get(p - 1); tapping position 3 opens
                // dataHouse index 2.
                if (position == 0 || dataHouse.size() + 1 == position) {
                    return;
                } else {
                    // Opens the detail screen with the listing's id and the current pID.
                    Intent carIntent = new Intent(getActivity(),
                            MymainActivity.class);
                    carIntent.putExtra("what", MymainActivity.USEDCARINFO);
                    carIntent.putExtra("leibieid", leibieid);
                    carIntent.putExtra(UsedCarInfoFragment.ESFID, dataHouse.get(position - 1).getID());
                    startActivity(carIntent);
                }
            }
        });

        newflatlist.setXListViewListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A keyword search result (request 160, result 1000) carries key_str, and the list
        // restarts from page 1 with that keyword. If a list request is still pending, the keyword
        // is dropped and nothing is sent.
        if (requestCode == 160 && resultCode == 1000) {
            String strkey = data.getStringExtra("key_str");
            if (request) {
                keystrs = strkey;
                pdDialog.show();
                falsepun = true;
                onLoada = true;
                request = false;
                onLoad();
                Page = 1;
                manager.request(creatParamsQian(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Header taps set filtrate 1 to 3 and open a choice list; the more tab sets 4 and
            // opens the extra-filter panel instead.
            case R.id.textView_newflats_terr:
                filtrate = 1;
                getpopview();
                break;
            case R.id.textView_newflats_default:

                filtrate = 3;
                getpopview();
                break;
            case R.id.textView_newflats_cost:
                filtrate = 2;
                getpopview();
                break;
            case R.id.textView_newflats_more:
                filtrate = 4;
                getpopmore();
                break;
            // Opens HousemainActivity on its KEYWORD screen with keytype 7.
            case R.id.btn_search:
                Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
                keyintent.putExtra("what", HousemainActivity.KEYWORD);
                keyintent.putExtra(KeyWordFragment.SHARETYPE, "VehicleMainActivity");
                keyintent.putExtra("keytype", 7);
                startActivity(keyintent);
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.btn_map:
                Intent intent = new Intent(getActivity(), InfoListFragment.class);
                intent.putExtra(InfoListFragment.RELEATYPE, 5);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new choice popup for the current filtrate on every call, with a fresh
     * MyshaixuanAdapter that reads the array for that filtrate.
     */
    @SuppressWarnings("deprecation")
    private void getpopview() {
        View username = LayoutInflater.from(getActivity()).inflate(
                R.layout.popview, null);
        shaixuanAdapter = new MyshaixuanAdapter();
        ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
        listviewdia.setAdapter(shaixuanAdapter);
        UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);

        // Lists 5 to 12 are opened from inside the more panel. That panel is closed first and this
        // list takes 60% of the screen height; when this list closes, its dismiss handler opens
        // the panel again.
        if (filtrate == 5 || filtrate == 6 || filtrate == 7 || filtrate == 8
                || filtrate == 9 || filtrate == 10 || filtrate == 11
                || filtrate == 12) {
            // Closing popupWindow1 runs its own dismiss handler, which hides the overlay and turns
            // the more arrow down, so the up arrow is set again right after.
            popupWindow1.dismiss();
            Drawable drawable00 = getResources().getDrawable(
                    R.drawable.ic_arrow_top);
            drawable00.setBounds(0, 0, drawable00.getMinimumWidth(),
                    drawable00.getMinimumHeight());
            textView_newflats_more.setCompoundDrawables(null, null, drawable00,
                    null);
            popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.FILL_PARENT,
                    (int) (CcooApp.mScreenHeight * 0.6), true);
        } else {
            popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // A background drawable is set so that touches outside the popup and the back key can
        // close it, as is also done for popupWindow1.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // On close, the header that opened the list gets the down arrow back.
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.ic_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        // The overlay is hidden only while the more panel is not showing, so the
                        // dimming stays when the panel is open.
                        if (popupWindow1 != null) {
                            if (!popupWindow1.isShowing()) {
                                black_beijing.setVisibility(View.GONE);
                            }
                        } else {
                            black_beijing.setVisibility(View.GONE);
                        }
                        switch (filtrate) {
                            case 1:
                                Drawable drawable01 = getResources()
                                        .getDrawable(
                                                R.drawable.authroity_shaixuan_my);
                                drawable01.setBounds(0, 0,
                                        drawable01.getMinimumWidth(),
                                        drawable01.getMinimumHeight());
                                textView_newflats_terr.setCompoundDrawables(null,
                                        null, drawable, null);
                                break;
                            case 2:
                                Drawable drawable02 = getResources()
                                        .getDrawable(
                                                R.drawable.authroity_shaixuan_my);
                                drawable02.setBounds(0, 0,
                                        drawable02.getMinimumWidth(),
                                        drawable02.getMinimumHeight());
                                textView_newflats_cost.setCompoundDrawables(null,
                                        null, drawable, null);
                                break;
                            case 3:
                                Drawable drawable03 = getResources()
                                        .getDrawable(R.drawable.ic_paixu);
                                drawable03.setBounds(0, 0,
                                        drawable03.getMinimumWidth(),
                                        drawable03.getMinimumHeight());
                                textView_newflats_default
                                        .setCompoundDrawables(null, null,
                                                drawable, null);
                                break;
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                                // Returns to the more panel after one of its lists closes, whether
                                // or not a row was picked, and dims the page again.
                                popupWindow1.showAsDropDown(tv_line, 0, 0);
                                Drawable drawable10 = getResources().getDrawable(
                                        R.drawable.ic_arrow_top);
                                drawable10.setBounds(0, 0,
                                        drawable10.getMinimumWidth(),
                                        drawable10.getMinimumHeight());
                                black_beijing.setVisibility(View.VISIBLE);
                                textView_newflats_more.setCompoundDrawables(null,
                                        null, drawable10, null);
                                break;

                            default:
                                break;
                        }
                    }
                });
        // 判断是否显示
        if (!popupWindow.isShowing()) {
            // Shows the list under tv_line, dims the page and turns the tapped header's arrow up.
            popupWindow.showAsDropDown(tv_line, 0, 0);
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_arrow_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            black_beijing.setVisibility(View.VISIBLE);
            switch (filtrate) {
                case 1:
                    Drawable drawable01 = getResources().getDrawable(
                            R.drawable.authroity_shaixuan_my);
                    drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
                            drawable01.getMinimumHeight());
                    textView_newflats_terr.setCompoundDrawables(null, null,
                            drawable, null);
                    break;
                case 2:
                    Drawable drawable02 = getResources().getDrawable(
                            R.drawable.authroity_shaixuan_my);
                    drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
                            drawable02.getMinimumHeight());
                    textView_newflats_cost.setCompoundDrawables(null, null,
                            drawable, null);
                    break;
                case 3:
                    Drawable drawable03 = getResources().getDrawable(
                            R.drawable.ic_paixu);
                    drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
                            drawable03.getMinimumHeight());
                    textView_newflats_default.setCompoundDrawables(null, null,
                            drawable, null);
                    break;

                default:
                    break;
            }
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens or closes the extra-filter panel. Its window, rows and listeners are built only on the
     * first call, and later calls only toggle it.
     */
    @SuppressWarnings({"unused", "deprecation"})
    private void getpopmore() {
        View username = LayoutInflater.from(getActivity()).inflate(
                R.layout.vehicle_popview_usedcar1, null);
        TextView tv_sure = (TextView) username.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) username.findViewById(R.id.tv_cancel);
        if (popupWindow1 == null) {
            RelativeLayout rela_list_item1 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item1);
            rela_list_item2 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item2);
            RelativeLayout rela_list_item3 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item3);
            RelativeLayout rela_list_item4 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item4);
            RelativeLayout rela_list_item5 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item5);
            RelativeLayout rela_list_item6 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item6);
            RelativeLayout rela_list_item7 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item7);
            RelativeLayout rela_list_item8 = (RelativeLayout) username
                    .findViewById(R.id.rela_list_item8);
            // The series row stays hidden until a brand other than 不限 is chosen.
            rela_list_item2.setVisibility(View.GONE);

            textView_item_shai1 = (TextView) username
                    .findViewById(R.id.textView_item_shai1);
            textView_item_shai2 = (TextView) username
                    .findViewById(R.id.textView_item_shai2);
            textView_item_shai3 = (TextView) username
                    .findViewById(R.id.textView_item_shai3);
            textView_item_shai4 = (TextView) username
                    .findViewById(R.id.textView_item_shai4);
            textView_item_shai5 = (TextView) username
                    .findViewById(R.id.textView_item_shai5);
            textView_item_shai6 = (TextView) username
                    .findViewById(R.id.textView_item_shai6);
            textView_item_shai7 = (TextView) username
                    .findViewById(R.id.textView_item_shai7);
            textView_item_shai8 = (TextView) username
                    .findViewById(R.id.textView_item_shai8);
            // PopupWindow参数1:获取LayoutInflater实例的View,参数2和参数3:指定PopupWindow的宽度和高度
            popupWindow1 = new PopupWindow(username, ViewGroup.LayoutParams.FILL_PARENT,
                    (int) (CcooApp.mScreenHeight * 0.6), true);
            // setOutsideTouchable(boolean touchable)设置是否允许点击PopupWindow之外的地方取消PopupWindow显示
            popupWindow1.setOutsideTouchable(true);
            popupWindow1.setBackgroundDrawable(new BitmapDrawable()); // 要为popupWindow设置一个背景才有效
            popupWindow1.setFocusable(true);
            popupWindow1
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable drawable = getResources().getDrawable(
                                    R.drawable.ic_arrow_down);
                            drawable.setBounds(0, 0,
                                    drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            black_beijing.setVisibility(View.GONE);
                            textView_newflats_more.setCompoundDrawables(null,
                                    null, drawable, null);
                        }
                    });
            rela_list_item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果没有就下载，如果有就选择
                    if (pingpais == null) {
                        // The brand list is downloaded on first use with tag 1. flag05 stays false
                        // until a reply or a failure arrives, so repeat taps only show a wait
                        // message; parsernewsreleasid opens the list when the data lands.
                        if (flag05) {
                            flag05 = false;
                            pdDialog.show();
                            manager.request(viInfoport
                                    .postpinpai(cityId), 1);
                        } else {
                            Toast.makeText(getActivity(), "品牌列表下载请稍后",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        filtrate = 5;
                        getpopview();
                    }
                }
            });
            rela_list_item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果没有就下载，如果有就选择
                    if (chexis == null) {
                        // Same for the series list, asked for the last chosen brand with tag 2;
                        // parserchexing opens the list.
                        if (flag06) {
                            flag06 = false;
                            pdDialog.show();
                            manager.request(viInfoport
                                            .postpinpai(cityId, brand), 2);
                        } else {
                            Toast.makeText(getActivity(), "车系列表下载请稍后",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        filtrate = 6;
                        getpopview();
                    }
                }
            });
            // Rows 3 to 8 open fixed lists and need no download.
            rela_list_item3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 7;
                    getpopview();
                }
            });
            rela_list_item4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 8;
                    getpopview();
                }
            });
            rela_list_item5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 9;
                    getpopview();
                }
            });
            rela_list_item6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 10;
                    getpopview();
                }
            });
            rela_list_item7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 11;
                    getpopview();
                }
            });
            rela_list_item8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 12;
                    getpopview();
                }
            });
        }
        // 判断是否显示
        if (!popupWindow1.isShowing()) {
            // Opening the panel dims the page and turns the more arrow up; a call while it is
            // showing closes it.
            popupWindow1.showAsDropDown(tv_line, 0, 0);
            Drawable drawable = getResources().getDrawable(
                    R.drawable.ic_arrow_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            black_beijing.setVisibility(View.VISIBLE);
            textView_newflats_more.setCompoundDrawables(null, null, drawable,
                    null);
        } else {
            popupWindow1.dismiss();
        }
        // Confirm applies the panel's stored indexes as a new page-1 query with the keyword
        // cleared. It sends only if no list request is pending, and the panel closes either way.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止频繁点击
                if (request) {
                    pdDialog.show();
                    falsepun = true;
                    onLoada = true;
                    request = false;
                    Page = 1;
                    keystrs = "";// 清空搜索条件
                    manager.request(creatParamsQian(), 0);
                }
                popupWindow1.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Copies the current filter state into viInfoport and returns the request string built by
     * PostUsedListcar. Brand and series are sent as ids looked up by index, and as 0 until their
     * lists are downloaded; the other choices are sent as raw indexes. Example: with classnum1 = 2
     * and pingpaisid = {0, 31, 47}, brandn is 47.
     */
    private String creatParamsQian() {
        viInfoport.siteID = cityId;
        viInfoport.pID = leibieid;
        // Throws if the intent carried no leibies1 array or if datazonenum lies outside it.
        viInfoport.cID = leibiesid[datazonenum];
        viInfoport.price = arrmorennum;
        viInfoport.gongxu = arrPricenum;
        viInfoport.source = classnum3;
        if (pingpaisid == null) {
            viInfoport.brandn = 0;
        } else {
            viInfoport.brandn = pingpaisid[classnum1];
        }
        if (chexisid == null) {
            viInfoport.chexing = 0;
        } else {
            viInfoport.chexing = chexisid[classnum2];
        }
        viInfoport.licenseSELL = classnum8;
        viInfoport.color = classnum9;
        viInfoport.emission = classnum10;
        viInfoport.driveMode = classnum11;
        viInfoport.mileage = classnum12;
        viInfoport.keyWord = keystrs;
        viInfoport.curPage = Page;
        return viInfoport.PostUsedListcar();
    }

    /**
     * Rows of the choice popup. filtrate is read each time getCount and getView run, so it decides
     * which array the open popup shows.
     */
    private class MyshaixuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // filtrate 4 or -1 gives 0 rows; lists 5 and 6 need pingpais or chexis to be loaded
            // first.
            int bb = 0;
            switch (filtrate) {
                case 1:
                    bb = leibies.length;
                    break;
                case 2:
                    bb = gongxus.length;
                    break;
                case 3:
                    bb = arrPrice1.length;
                    break;
                case 5:
                    bb = pingpais.length;
                    break;
                case 6:
                    bb = chexis.length;
                    break;
                case 7:
                    bb = arrclass1.length;
                    break;
                case 8:
                    bb = chepais.length;
                    break;
                case 9:
                    bb = yanses.length;
                    break;
                case 10:
                    bb = pailiangs.length;
                    break;
                case 11:
                    bb = qudongs.length;
                    break;
                case 12:
                    bb = lichengs.length;
                    break;
            }
            return bb;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position, so no item object is returned.
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            myhodder hoder;
            if (convertView == null) {
                hoder = new myhodder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.tab_list_item, null);
                hoder.listItem = (TextView) convertView
                        .findViewById(R.id.listItem);
                hoder.imageview_label = (ImageView) convertView
                        .findViewById(R.id.imageview_label);
                hoder.rela_list_item = (RelativeLayout) convertView
                        .findViewById(R.id.rela_list_item);
                convertView.setTag(hoder);
            } else {
                hoder = (myhodder) convertView.getTag();
            }
            // Copied into a final local so the click listener can use it.
            final int popo = position;
            // Each case sets the row text and loads posi with the stored choice for this list, so
            // the matching row is highlighted below.
            switch (filtrate) {
                case 1:
                    hoder.listItem.setText(leibies[position]);
                    posi = datazonenum;
                    break;
                case 2:
                    hoder.listItem.setText(gongxus[position]);
                    posi = arrPricenum;
                    break;
                case 3:
                    hoder.listItem.setText(arrPrice1[position]);
                    posi = arrmorennum;
                    break;
                case 5:
                    hoder.listItem.setText(pingpais[position]);
                    posi = classnum1;
                    break;
                case 6:
                    hoder.listItem.setText(chexis[position]);
                    posi = classnum2;
                    break;
                case 7:
                    hoder.listItem.setText(arrclass1[position]);
                    posi = classnum3;
                    break;
                case 8:
                    hoder.listItem.setText(chepais[position]);
                    posi = classnum8;
                    break;
                case 9:
                    hoder.listItem.setText(yanses[position]);
                    posi = classnum9;
                    break;
                case 10:
                    hoder.listItem.setText(pailiangs[position]);
                    posi = classnum10;
                    break;
                case 11:
                    hoder.listItem.setText(qudongs[position]);
                    posi = classnum11;
                    break;
                case 12:
                    hoder.listItem.setText(lichengs[position]);
                    posi = classnum12;
                    break;
                default:
                    break;
            }

            // The selected row gets a white background and a visible label image, while other rows
            // get white_lower01 and a hidden image; both branches set every field, so recycled
            // rows are reset.
            if (position == posi) {
                hoder.rela_list_item.setBackgroundColor(Color.WHITE);
                hoder.imageview_label.setVisibility(View.VISIBLE);
            } else {
                hoder.rela_list_item.setBackgroundColor(getResources().getColor(
                        R.color.white_lower01));
                hoder.imageview_label.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the list first; for lists 5 to 12, its dismiss handler opens the more
                    // panel again.
                    popupWindow.dismiss();
                    switch (filtrate) {
                        case 1:
                            // Header lists reload right away. A different choice sends whenever no
                            // list request is pending; the same choice sends again only while
                            // onedown1 is true, which parsernewspage clears after a successful
                            // reply under filtrate 1.
                            if ((request && datazonenum != popo)
                                    || (request && datazonenum == popo && onedown1)) {
                                pdDialog.show();
                                onedown1 = true;
                                datazonenum = popo;
                                // Index 0 puts the header's placeholder label back.
                                if (popo == 0) {
                                    textView_newflats_terr.setText("类型");
                                } else {
                                    textView_newflats_terr
                                            .setText(leibies[datazonenum]);
                                }
                                // New query: paging is enabled again, rows are replaced on reply,
                                // further sends are blocked, the refresh time is stamped and the
                                // list starts at page 1 with the keyword cleared.
                                falsepun = true;
                                onLoada = true;
                                request = false;
                                onLoad();
                                Page = 1;
                                keystrs = "";// 清空搜索条件
                                manager.request(creatParamsQian(), 0);
                            }
                            break;
                        case 2:
                            // Same pattern as case 1 for gongxus, guarded by onedown2.
                            if ((request && arrPricenum != popo)
                                    || (request && arrPricenum == popo && onedown2)) {
                                pdDialog.show();
                                onedown2 = true;
                                arrPricenum = popo;
                                if (popo == 0) {
                                    textView_newflats_cost.setText("供需");
                                } else {
                                    textView_newflats_cost
                                            .setText(gongxus[arrPricenum]);
                                }
                                falsepun = true;
                                onLoada = true;
                                request = false;
                                onLoad();
                                Page = 1;
                                keystrs = "";// 清空搜索条件
                                manager.request(creatParamsQian(), 0);
                            }

                            break;
                        case 3:
                            // Same pattern for the price bands, guarded by onedown3.
                            if ((request && arrmorennum != popo)
                                    || (request && arrmorennum == popo && onedown3)) {
                                pdDialog.show();
                                onedown3 = true;
                                arrmorennum = popo;
                                if (popo == 0) {
                                    textView_newflats_default.setText("价格");
                                } else {
                                    textView_newflats_default
                                            .setText(arrPrice1[arrmorennum]);
                                }
                                falsepun = true;
                                onLoada = true;
                                request = false;
                                onLoad();
                                Page = 1;
                                keystrs = "";// 清空搜索条件
                                manager.request(creatParamsQian(), 0);
                            }
                            break;
                        case 5:
                            // Brand choice: 不限 hides and resets the series row, and a different
                            // brand resets the series so it is downloaded for that brand on the
                            // next tap. Picking the same brand again keeps the series.
                            if (popo == 0) {
                                rela_list_item2.setVisibility(View.GONE);
                                textView_item_shai2.setText("不限");
                                classnum2 = 0;
                                chexis=null;
                                chexisid=null;
                            } else {
                                rela_list_item2.setVisibility(View.VISIBLE);
                                if (classnum1 != popo) {
                                    //车型重置
                                    textView_item_shai2.setText("不限");
                                    classnum2 = 0;
                                    chexis=null;
                                    chexisid=null;
                                }
                            }
                            classnum1 = popo;
                            // brand takes the id, not the index, for the series request. Choices
                            // in lists 5 to 12 are only stored here, and the panel's confirm sends
                            // them.
                            brand = pingpaisid[popo];
                            textView_item_shai1.setText(pingpais[classnum1]);
                            break;
                        case 6:
                            classnum2 = popo;
                            textView_item_shai2.setText(chexis[classnum2]);
                            break;
                        case 7:
                            classnum3 = popo;
                            textView_item_shai3.setText(arrclass1[classnum3]);
                            break;
                        case 8:
                            classnum8 = popo;
                            textView_item_shai4.setText(chepais[classnum8]);
                            break;
                        case 9:
                            classnum9 = popo;
                            textView_item_shai5.setText(yanses[classnum9]);
                            break;
                        case 10:
                            classnum10 = popo;
                            textView_item_shai6.setText(pailiangs[classnum10]);
                            break;
                        case 11:
                            classnum11 = popo;
                            textView_item_shai7.setText(qudongs[classnum11]);
                            break;
                        case 12:
                            classnum12 = popo;
                            textView_item_shai8.setText(lichengs[classnum12]);
                            break;
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * View holder for choice rows, kept in each row's tag.
     */
    private class myhodder {
        TextView listItem;
        ImageView imageview_label;
        RelativeLayout rela_list_item;
    }

    /**
     * 服务器加载后的数据处理
     */
    private void parsernewspage(String result) {

        // A null result is handled like a failed page, without a toast.
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                // Code 1000 under MessageList means success; any other code goes to the failure
                // branch.
                if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
                    // A successful reply stops repeat sends of the same value for the header list
                    // that filtrate currently points at.
                    switch (filtrate) {
                        case 1:
                            onedown1 = false;
                            break;
                        case 2:
                            onedown2 = false;
                            break;
                        case 3:
                            onedown3 = false;
                            break;

                        default:
                            break;
                    }
                    load_layout_newflat.setVisibility(View.GONE);
                    // ServerInfo holds the page rows; a missing or empty array means no rows came
                    // back.
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        // The first reply of a new query replaces the rows, and onLoada is cleared
                        // so later pages append.
                        if (onLoada) {
                            dataHouse.clear();
                            onLoada = false;
                        }
                        List<Vehicle_ErshouInfo> datapic1 = Vehicle_ErshouInfo.getjsonmage(picarray);
                        dataHouse.addAll(datapic1);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        //最后一页判断
                        if (datapic1.size() != 10) {
                            // Reached when a page does not hold exactly ten rows, which is taken
                            // as the last page: paging stops and the footer switches from loading
                            // to the end message. Example: 25 rows arrive as 10, 10 and 5, and the
                            // third reply ends paging.
                            falsepun = false;
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        }
                        // onedown goes false once rows have appeared, which later picks the
                        // filter-empty tip over the no-data tip.
                        if (dataHouse.size() > 0) {
                            onedown = false;
                            textView_shaixuan_tishi.setVisibility(View.GONE);
                            textView_newflat_tishi.setVisibility(View.GONE);
                        }
                    } else {
                        // Empty reply: a new query with no hits clears the list.
                        if (onLoada) {
                            dataHouse.clear();
                        }
                        onLoada = false;
                        // If rows are still shown, paging has run past the end. If there are none
                        // and onedown is true, nothing has ever loaded. Otherwise the filter
                        // matched nothing, and the cleared list is redrawn.
                        if (dataHouse.size() > 0) {
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                            falsepun = false;
                        } else if (onedown) {
                            textView_newflat_tishi.setVisibility(View.VISIBLE);
                        } else {
                            textView_shaixuan_tishi.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Failure code: the page number steps back so the next scroll asks for the
                    // same page again (Page 3 fails, becomes 2, and the next scroll sends 3). The
                    // error layout replaces the list only when nothing has been shown yet.
                    onLoada = false;
                    if (Page > 1) Page--;
                    if (dataHouse.size() == 0 && onedown) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (JSONException e) {
                // Malformed JSON gets the same recovery as a failure code, but with no toast.
                if (dataHouse.size() == 0 && onedown) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                onLoada = false;
                if (Page > 1) Page--;
                e.printStackTrace();
            }
        } else {
            // Null result: same recovery, without a toast.
            if (dataHouse.size() == 0 && onedown) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
            onLoada = false;
            if (Page > 1) Page--;
        }
    }

    /**
     * Turns the tag-1 reply into pingpais and pingpaisid, with 不限 and id 0 at index 0, then opens
     * the brand list. Example: brands A with id 5 and B with id 9 give labels {不限, A, B} and ids
     * {0, 5, 9}. Any failure only shows a toast and leaves pingpais null, so the next tap
     * downloads again.
     */
    private void parsernewsreleasid(String result) {

        if (result != null) {
            // A null entity is reported below as a failed download.
            JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
            if (entity != null && entity.getMessageList().getCode() == 1000) {
                if (entity.getServerInfo() != null
                        && entity.getServerInfo().size() > 0) {

                    pingpais = new String[entity.getServerInfo().size() + 1];
                    pingpaisid = new int[entity.getServerInfo().size() + 1];
                    for (int i = 0; i < entity.getServerInfo().size() + 1; i++) {
                        if (i == 0) {
                            pingpais[i] = "不限";
                            pingpaisid[i] = 0;
                        } else {
                            pingpais[i] = entity.getServerInfo().get(i - 1).getKName();
                            pingpaisid[i] = entity.getServerInfo().get(i - 1).getKID();
                        }
                    }
                    filtrate = 5;
                    getpopview();
                } else {
                    Toast.makeText(getActivity(), "列表下载失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (entity == null) {
                Toast.makeText(getActivity(), "列表下载失败",
                        Toast.LENGTH_SHORT).show();
            } else {
                // When the code is not 1000, the server's message text is shown.
                Toast.makeText(getActivity(), entity.getMessageList().getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same as parsernewsreleasid for the tag-2 series reply: it reads CName and CID into chexis
     * and chexisid and opens list 6.
     */
    private void parserchexing(String result) {

        if (result != null) {
            JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
            if (entity != null && entity.getMessageList().getCode() == 1000) {
                if (entity.getServerInfo() != null
                        && entity.getServerInfo().size() > 0) {
                    chexis = new String[entity.getServerInfo().size() + 1];
                    chexisid = new int[entity.getServerInfo().size() + 1];
                    for (int i = 0; i < entity.getServerInfo().size() + 1; i++) {
                        if (i == 0) {
                            chexis[i] = "不限";
                            chexisid[i] = 0;
                        } else {
                            chexis[i] = entity.getServerInfo().get(i - 1).getCName();
                            chexisid[i] = entity.getServerInfo().get(i - 1).getCID();
                        }
                    }
                    filtrate = 6;
                    getpopview();
                } else {
                    Toast.makeText(getActivity(), "列表下载失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (entity == null) {
                Toast.makeText(getActivity(), "列表下载失败",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), entity.getMessageList().getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Receives every SocketManager2 reply on the looper of the thread that created it and
     * dispatches on msg.what.
     */
    private static class MyHandler extends Handler {
        /**
         * Weak, so a pending reply does not keep the fragment alive.
         */
        WeakReference<UsedCarFragment> ref;

        public MyHandler(UsedCarFragment activity) {
            ref = new WeakReference<UsedCarFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UsedCarFragment activity = ref.get();
            // Replies are dropped once the fragment has been collected or exit has been set false
            // in onDestroy.
            if (activity != null) {
                if (activity.exit) {
                    // These steps run for every reply, success or failure: stop the pull
                    // indicator, close the dialog and allow the next request. The keyword is
                    // kept, so later pages use it.
                    activity.newflatlist.stopRefresh();
                    activity.pdDialog.dismiss();
                    activity.request = true;
                    switch (msg.what) {
                        // -1 and -2 are connection failures; both get the same recovery and differ
                        // only in the toast.
                        case -1:
                            Toast toasts = Toast
                                    .makeText(activity.getActivity(), "网络无法连接，请检查网络~",
                                            Toast.LENGTH_SHORT);
                            toasts.show();
                            activity.onLoada = false;
                            // Page steps back only when neither the brand nor the series download
                            // was pending, so the failure is taken to belong to a list request;
                            // after that, both download flags are reopened.
                            if (activity.flag05 && activity.flag06 && activity.Page > 1) activity.Page--;
                            activity.flag05 = true;
                            activity.flag06 = true;
                            // The error layout takes over only when nothing has been shown yet.
                            if (activity.dataHouse.size() == 0 && activity.onedown) {
                                activity.load_layout_newflat.setVisibility(View.GONE);
                                activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                            }
                            break;
                        case -2:
                            Toast toasta = Toast.makeText(activity.getActivity(),
                                    "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT);
                            toasta.show();
                            activity.onLoada = false;
                            if (activity.flag05 && activity.flag06 && activity.Page > 1) activity.Page--;
                            activity.flag05 = true;
                            activity.flag06 = true;
                            if (activity.dataHouse.size() == 0 && activity.onedown) {
                                activity.load_layout_newflat.setVisibility(View.GONE);
                                activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Tag 0: a list page.
                        case 0:
                            String result = (String) msg.obj;
                            activity.load_layout_newflat.setVisibility(View.GONE);
                            activity.parsernewspage(result);
                            break;
                        // Tag 1: the brand list; flag05 reopens before parsing.
                        case 1:
                            String result1 = (String) msg.obj;
                            activity.flag05 = true;
                            activity.parsernewsreleasid(result1);
                            break;
                        // Tag 2: the series list; flag06 reopens before parsing.
                        case 2:
                            String result2 = (String) msg.obj;
                            activity.flag06 = true;
                            activity.parserchexing(result2);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
    }

    /**
     * Draws one listing per row from dataHouse, with its image loaded by mImageFetcher.
     */
    class MyBaeseaDapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataHouse.size();
        }

        @Override
        public Object getItem(int position) {
            return dataHouse.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            myhoder hoder;
            if (convertView == null) {
                hoder = new myhoder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.vehicle_zhulist_item, parent, false);
                hoder.imageView_exchang_pic = (ImageView) convertView
                        .findViewById(R.id.imageView_exchang_pic);// 图片
                hoder.textView_exchang_title = (TextView) convertView
                        .findViewById(R.id.textView_exchang_title);// 信息标题
                hoder.textView_exxchang_price = (TextView) convertView
                        .findViewById(R.id.textView_exxchang_price);// 价格
                hoder.textView_exchang_idds = (TextView) convertView
                        .findViewById(R.id.textView_exchang_idds);
                hoder.textView_exchang_time = (TextView) convertView
                        .findViewById(R.id.textView_exchang_time);// 更新时间
                hoder.textView1_chehang = (TextView) convertView.findViewById(R.id.textView1_chehang);
                hoder.imageView_gone = (TextView) convertView.findViewById(R.id.imageView_gone);
                hoder.imageView_yijiaoyi = (TextView) convertView.findViewById(R.id.imageView_yijiaoyi);
                convertView.setTag(hoder);
            } else {
                hoder = (myhoder) convertView.getTag();
            }
            // Screens 720 px wide or wider get larger title and summary text; narrower screens
            // keep the layout's sizes.
            if (CcooApp.mScreenWidth >= 720) {
                hoder.textView_exchang_title.setTextSize(16.0F);
                hoder.textView_exchang_idds.setTextSize(14.0F);
            }
            // IsStatus 1 shows imageView_yijiaoyi, IsTJ 1 shows imageView_gone and CheHang 1 shows
            // textView1_chehang; each is hidden otherwise, so recycled rows are reset.
            if (dataHouse.get(position).getIsStatus() == 1) {
                hoder.imageView_yijiaoyi.setVisibility(View.VISIBLE);
            } else {
                hoder.imageView_yijiaoyi.setVisibility(View.GONE);
            }
            if (dataHouse.get(position).getIsTJ() == 1) {
                hoder.imageView_gone.setVisibility(View.VISIBLE);
            } else {
                hoder.imageView_gone.setVisibility(View.GONE);
            }
            if (dataHouse.get(position).getCheHang() == 1) {
                hoder.textView1_chehang.setVisibility(View.VISIBLE);
            } else {
                hoder.textView1_chehang.setVisibility(View.GONE);
            }
            hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());

            // The price string is parsed as a number, and 0 shows 面议.
            double pri = Double.parseDouble((dataHouse.get(position)
                    .getPrice()));
            if (pri == 0) {
                hoder.textView_exxchang_price.setText("面议");
            } else {
                try {
                    // Above 10000 the price is shown in 万: whole multiples as an integer,
                    // otherwise cut to two decimals. Examples: 30000 gives 3万, 125000 gives 12.5万
                    // and 120500 gives 12.05万; 10000 and below are shown in 元, such as 8000元.
                    if (pri > 10000) {
                        if (pri % 10000 == 0) {
                            hoder.textView_exxchang_price.setText((int) pri / 10000
                                    + "万");
                        } else if (pri / 100 % 100 == 0) {
                            hoder.textView_exxchang_price.setText((int) pri / 10000
                                    + "万");
                        } else {
                            hoder.textView_exxchang_price.setText((int) pri / 100
                                    / 100.0 + "万");
                        }
                    } else {
                        hoder.textView_exxchang_price.setText((int) pri + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each summary part starts with a slash, and the first slash is dropped. Example:
            // emission 1.6, gearbox 2 and mileage 3 give 排量1.6升/自动/行驶3万公里, and a licence year of
            // "0" adds no part.
            StringBuffer sbBuffer = new StringBuffer();
            if(!dataHouse.get(position).getEmission().equals(""))
            sbBuffer.append("/排量"+dataHouse.get(position).getEmission()+"升");
            if (dataHouse.get(position).getGearbox() != 0)
            sbBuffer.append("/" + biansus[dataHouse.get(position).getGearbox() - 1]);
            if (!dataHouse.get(position).getMileage().equals(""))
            sbBuffer.append("/行驶" + dataHouse.get(position).getMileage() + "万公里");
            if(!dataHouse.get(position).getLicenseYear().equals("0"))
            sbBuffer.append("/" + dataHouse.get(position).getLicenseYear() + "上牌");
            // With no parts, the text is set to empty.
            if (sbBuffer.toString().length() > 0) {
                hoder.textView_exchang_idds.setText(sbBuffer.substring(1)
                        .toString());
            } else {
                hoder.textView_exchang_idds.setText(sbBuffer.toString());
            }
            // Only the part of UpTime before the first space is shown.
            hoder.textView_exchang_time.setText(dataHouse.get(position)
                    .getUpTime().split(" ")[0]);
            mImageFetcher.loadImage(dataHouse.get(position).getImage(),
                    hoder.imageView_exchang_pic);
            return convertView;
        }
    }

    /**
     * View holder for listing rows, kept in each row's tag.
     */
    private class myhoder {
        ImageView imageView_exchang_pic;
        TextView textView_exchang_title, textView_exxchang_price,
                textView_exchang_idds;
        TextView textView_exchang_time;
        TextView textView1_chehang, imageView_gone, imageView_yijiaoyi;

    }

    /**
     * Adds the footer at most once; its ll_load and tv_full children are toggled to show loading
     * or the end of the list.
     */
    private void addFootView() {
        if (newflatlist.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
            newflatlist.addFooterView(footView);
        }
    }

    /**
     * Pull-to-refresh restarts the current filters from page 1 with the keyword cleared. While a
     * list request is pending it sends nothing, and the indicator stops when MyHandler handles
     * that pending reply.
     */
    @Override
    public void onRefresh() {
        if (request) {
            falsepun = true;
            onLoada = true;
            request = false;
            onLoad();
            Page = 1;
            keystrs = "";// 清空搜索条件
            manager.request(creatParamsQian(), 0);
        }
    }

    /**
     * More pages are requested by the scroll listener set in onCreateView, so this callback has no
     * work.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Stamps the list header's refresh time with the current hour and minute, such as 14:05.
     */
    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String date = format.format(new Date());
        newflatlist.setRefreshTime(date);
    }
}
