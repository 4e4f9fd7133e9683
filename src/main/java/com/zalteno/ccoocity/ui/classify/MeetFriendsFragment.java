/*
 * Shows a paged, filterable list of posts fetched through SocketManager2, in one of two modes
 * chosen by the "leibieid" intent extra: 1 for friend posts, and anything else (2 in practice) for
 * pet posts. creatParamsQian builds each list request from the current page, keyword and filter
 * indexes. MyHandler receives every reply and sends what 0 to parsernewspage, which fills
 * dataHouse, and what 1 to parsernewslei, which builds the pet kind lists. Filter choices are made
 * in popup lists backed by MyshaixuanAdapter, whose rows depend on the shared filtrate field;
 * getpopmore builds the two-row kind and sub-kind panel used in pet mode. The flags request,
 * falsepun and onLoada coordinate loading: request blocks a new list request until the handler
 * answers, falsepun stops paging after a short page, and onLoada makes the next successful page
 * replace dataHouse instead of appending to it.
 */
package com.zalteno.ccoocity.ui.classify;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.classify_liebiao;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.ui.releaseinfo.ServerMyInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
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

/**
 * Listens for clicks on the header and filter views itself, and acts as the XListView
 * pull-to-refresh listener through onRefresh.
 */
public class MeetFriendsFragment extends Fragment implements OnClickListener, IXListViewListener {
    private TextView tv_back;
    private ImageView btn_map;
    private ImageView btn_search;

    private TextView tv_title;
    private ImageView btn_search_shouse;//定位

    private TextView textView_newflats_terr;
    private TextView textView_newflats_default;//默认
    private MyBaeseaDapter adapter;
    private TextView textView_shaixuan_tishi;
    private TextView tv_line;
    private LinearLayout load_layout_newflat;
    private TextView textView_newflat_tishi;
    private LinearLayout news_ll_fault_newflat;
    private XListView newflatlist;
    private View black_beijing;
    private LinearLayout lin_fabu_class;
    private TextView text_fabu_class;

    /**
     * Keyword sent as keyWord. Only a search result sets it; pull-to-refresh, the confirm button
     * and every single-list filter change reset it to "", so a search lasts only until the next of
     * those reloads.
     */
    private String keystrs = "";
    /**
     * Cleared in onDestroy. MyHandler drops any message while it is false, so replies that arrive
     * after destruction never touch the views.
     */
    private boolean exit = true;
    /**
     * Stays true until the first non-empty page arrives. While it is true, an empty or failed load
     * shows the fault layout or textView_newflat_tishi instead of the "no posts" hint.
     */
    private boolean onedown = true;
    /**
     * Category labels, where index 0 means no limit. Friend mode uses leibies1. In pet mode the
     * array stays null until parsernewslei builds it from the server kinds.
     */
    private String[] leibies;
    /**
     * Labels for the second tab: ages in friend mode, sources in pet mode.
     */
    private String[] arrmoren;
    /**
     * Index into arrmoren. It is sent as ageID in friend mode and as source in pet mode, so the
     * index itself, not a server id, goes over the wire.
     */
    private int arrmorennum = 0;//年龄或来源
    /**
     * Index into leibies that is sent directly as classID in friend mode. onCreate may preset it
     * from the "leibieid1sum" extra.
     */
    private int datazonenum = 0;//类别
    /**
     * Selected pet kind as an index into leibies; creatParamsQian sends leibiesid[classnum5] as
     * kID. 0 means no kind and hides the sub-kind row in the pet panel.
     */
    private int classnum5 = 0;
    /**
     * Index into pingzhongs; pingzhongsid[classnum6] is sent as cID. It is reset to 0 whenever
     * classnum5 changes, because pingzhongs is rebuilt for the new kind.
     */
    private int classnum6 = 0;
    /**
     * Scratch value written by MyshaixuanAdapter.getView. It holds the selected index of whichever
     * list is open, so that row can be highlighted.
     */
    private int posi = 0;
    /**
     * Mode from the launching intent. Only 1 is tested for friend behaviour; request building, the
     * post buttons and row rendering treat every other value as pet mode.
     */
    private int leibieid = 0;

    private String[] leibies1 = new String[]{"全部", "男士交友", "女士交友", "兴趣交友"};
    /**
     * Pet kinds from the server, each with its second-level list. It is filled only while empty,
     * because the category click requests kinds only when its size is 0.
     */
    ArrayList<ServerMyInfo> chongwus = new ArrayList<ServerMyInfo>();
    private String[] arrmoren1 = new String[]{"不限", "16岁以下", "16~20岁", "20~25岁", "25~30岁", "30~35岁", "35~40岁", "40~50岁", "50~60岁", "60岁以上"};
    private String[] arrmoren2 = new String[]{"全部", "个人", "商家"};
    /**
     * pingzhongs and pingzhongsid are parallel arrays for the sub-kinds of one kind. Index 0 is
     * "no limit" with id 0, and index i+1 holds second-level item i of chongwus.get(classnum5 -
     * 1).
     */
    private String[] pingzhongs;
    private int[] pingzhongsid;
    /**
     * Server ids parallel to leibies in pet mode; while it is null, kID is sent as 0.
     */
    private int[] leibiesid;
    /**
     * Rows backing MyBaeseaDapter. It grows by one page per successful reply and is cleared only
     * when onLoada is set.
     */
    private List<classify_liebiao> dataHouse = new ArrayList<classify_liebiao>();
    /**
     * Its reference is passed to every SocketManager2, so all socket replies come back through it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Selects which list a popup shows and how a row click is handled: 1 category (friend mode), 3
     * age or source, 4 the pet panel, 5 pet kind, 6 pet sub-kind. -1 means no popup has been
     * opened yet.
     */
    private int filtrate = -1;//筛选
    private Port_Analysis portanalysis;// 数据解析类
    /**
     * popupWindow holds the single-column list from getpopview; popupWindow1 holds the pet panel
     * from getpopmore and is built once and reused.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1;
    /**
     * Allows only one pet kind request at a time. MyHandler sets it back to true on what -2, -1
     * and 1, so a failed fetch can be retried.
     */
    private boolean flag02 = true;
    private int PAGESIZE = 10;
    /**
     * 1-based page number. The scroll listener increments it, and every reload resets it to 1
     * before the request is built.
     */
    private int Page = 1;
    private MyshaixuanAdapter shaixuanAdapter;

    /**
     * Shared by list requests (what 0) and kind requests (what 1); the what code is how MyHandler
     * tells the replies apart.
     */
    private SocketManager2 manager;
    private MyProgressDialog pdDialog;
    private ImageFetcher mImageFetcher;
    private int mImageThumbSize;
    private int cityId;
    private View footView;
    ShareDialogTool shareTool;

    @Override
    public void onDestroy() {
        // Drops queued messages before the handler reference is released.
        if (handler != null) {
            // 移除所有的消息
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        // Any reply that still reaches MyHandler after this point is ignored because exit is
        // false.
        exit = false;
        mImageFetcher.clearCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 实例化
        pdDialog = new MyProgressDialog(getActivity());
        portanalysis = new Port_Analysis();
        exit = true;
        shareTool=new ShareDialogTool(getActivity(),getActivity(), 249, 0);
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
        mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
        mImageFetcher.addImageCache(cacheParams);
        mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            leibieid = intent.getIntExtra("leibieid", 0);
            keystrs = intent.getStringExtra("key_str");
            datazonenum = intent.getIntExtra("leibieid1sum", 0);
            // getStringExtra gives null when the extra is absent. Normalising to "" means keyWord
            // is always sent as a string.
            if (Utils.isNullOrEmpty(keystrs)) {
                keystrs = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_leasecar_fragment, container, false);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        btn_map = (ImageView) view.findViewById(R.id.btn_map);
        btn_map.setVisibility(View.VISIBLE);
        btn_map.setBackgroundResource(R.drawable.btn_edit);
        btn_search = (ImageView) view.findViewById(R.id.btn_search);
        btn_search.setBackgroundResource(R.drawable.search_select);
        btn_search.setVisibility(View.VISIBLE);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
        btn_search_shouse.setVisibility(View.GONE);
        textView_newflats_terr = (TextView) view.findViewById(R.id.textView_newflats_terr);
        textView_newflats_default = (TextView) view.findViewById(R.id.textView_newflats_default);
        textView_shaixuan_tishi = (TextView) view.findViewById(R.id.textView_shaixuan_tishi);
        tv_line = (TextView) view.findViewById(R.id.tv_line);
        load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
        textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
        news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);
        black_beijing = view.findViewById(R.id.black_beijing);
        // Dim overlay at alpha 125 of 255. The popups show it while they are open and hide it
        // again in their dismiss listeners.
        black_beijing.getBackground().setAlpha(125);
        black_beijing.setVisibility(View.GONE);

        lin_fabu_class = (LinearLayout) view.findViewById(R.id.lin_fabu_class);
        text_fabu_class = (TextView) view.findViewById(R.id.text_fabu_class);
        lin_fabu_class.setVisibility(View.VISIBLE);
        if (leibieid == 1) {
            tv_title.setText("同城交友");
            leibies = leibies1;
            arrmoren = arrmoren1;
            textView_newflats_default.setText("年龄");
            text_fabu_class.setText("发布交友信息");
            // This statistics request uses what -10, which matches no case in MyHandler. Its reply
            // therefore only runs the shared handler prologue: stopping the refresh, dismissing
            // the dialog and setting request to true.
            new SocketManager2(handler).request(TongjiTool.Times(getActivity(),
                    2, TongjiTool.postJiaoyou, 0), -10);
        }
        // Pet mode leaves leibies null here; it is built later from server kinds in parsernewslei.
        if (leibieid == 2) {
            tv_title.setText("宠物世界");
            text_fabu_class.setText("发布宠物信息");
            arrmoren = arrmoren2;
            new SocketManager2(handler).request(TongjiTool.Times(getActivity(),
                    2, TongjiTool.postChongwu, 0), -10);
        }
        adapter = new MyBaeseaDapter();
        newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
        newflatlist.setPullLoadEnable(true);
        // The footer is added before setAdapter, because ListView on older platform versions
        // accepts footers only before an adapter is set.
        addFootView();
        newflatlist.setAdapter(adapter);
        /*****************
         * 点击事件
         ***************************/
        tv_back.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        textView_newflats_terr.setOnClickListener(this);
        textView_newflats_default.setOnClickListener(this);
        lin_fabu_class.setOnClickListener(this);
        // A preset category from the intent replaces the tab label. The value is an index into
        // leibies.
        if (datazonenum != 0) {
            textView_newflats_terr.setText(leibies[datazonenum]);
        }
        cityId = new PublicUtils(getActivity()).getCityId();
        Page = 1;
        manager = new SocketManager2(handler);
        // First load: page 1, sent with what 0 so the reply goes to parsernewspage.
        manager.request(creatParamsQian(), 0);
        // Retry tapped on the fault layout: swaps back to the loading layout and asks for page 1
        // again.
        news_ll_fault_newflat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                Page = 1;
                manager.request(creatParamsQian(), 0);
                Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // Empty listeners still make these views clickable, so taps on them are consumed rather
        // than passed to views underneath.
        load_layout_newflat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        textView_newflat_tishi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        newflatlist.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last position (the footer)
                // visible. It requires that no request is in flight and that the previous page was
                // full. For example, after a full first page, Page becomes 2 and the footer
                // switches to its loading state.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (request && falsepun) {
                        request = false;
                        footView.findViewById(R.id.ll_load).setVisibility(
                                View.VISIBLE);
                        footView.findViewById(R.id.tv_full).setVisibility(
                                View.GONE);
                        Page++;
                        manager.request(creatParamsQian(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        newflatlist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and position dataHouse.size() + 1 are not data rows, so data rows are
                // offset by one. For example, position 1 opens dataHouse.get(0).
                if (position != 0 && position != dataHouse.size() + 1) {
                    Intent zhuintent = new Intent(getActivity(), MymainActivity01.class);
                    zhuintent.putExtra("what", MymainActivity01.INFO);
                    zhuintent.putExtra("leibieid", leibieid);
                    // The row ID is widened to long for the classID extra.
                    zhuintent.putExtra("classID", (long) dataHouse.get(position - 1).getID());
                    startActivity(zhuintent);
                }
            }
        });
        newflatlist.setXListViewListener(this);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 220) {//搜索框
            if (resultCode == 1000) {
                String strkey = data.getStringExtra("key_str");
                if (request) {
                    keystrs = strkey;
                    falsepun = true;
                    // onLoada makes the reply replace the current rows instead of appending to
                    // them.
                    onLoada = true;
                    pdDialog.show();
                    request = false;
                    onLoad();
                    Page = 1;
                    manager.request(creatParamsQian(), 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_fabu_class://发布
                Intent intent = new Intent(getActivity(), InfoListFragment.class);
                if (leibieid == 1) {
                    intent.putExtra(InfoListFragment.RELEATYPE, 9);//交友
                } else {
                    intent.putExtra(InfoListFragment.RELEATYPE, 10);//宠物
                }
                startActivity(intent);
                break;
            case R.id.textView_newflats_terr:// 类别
                // Friend mode opens the category list directly. Pet mode first needs the server
                // kinds: the first tap requests them with what 1 and parsernewslei opens the panel
                // on reply, while later taps open the panel from the cached chongwus.
                if (leibieid == 1) {
                    filtrate = 1;
                    getpopview();
                } else {
                    if (chongwus.size() == 0) {
                        if (flag02) {
                            flag02 = false;
                            pdDialog.show();
                            manager.request(portanalysis.creatchongwu(cityId), 1);
                        }
                    } else {
                        filtrate = 4;
                        getpopmore();
                    }
                }
                break;
            case R.id.textView_newflats_default:// 默认
                filtrate = 3;
                getpopview();
                break;
            case R.id.btn_search://搜索
                Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
                keyintent.putExtra("what", HousemainActivity.KEYWORD);
                // The share type carries the mode as a suffix, for example "SpeciaZthdActivity1"
                // in friend mode.
                keyintent.putExtra(KeyWordFragment.SHARETYPE, "SpeciaZthdActivity" + leibieid);
                // Request code 220 is the one onActivityResult checks for.
                startActivityForResult(keyintent, 220);
                break;
            case R.id.tv_back://返回
                getActivity().finish();
                break;
            case R.id.btn_map://发布
                Intent intentfabu = new Intent(getActivity(), InfoListFragment.class);
                if (leibieid == 1) {
                    intentfabu.putExtra(InfoListFragment.RELEATYPE, 9);//交友
                } else {
                    intentfabu.putExtra(InfoListFragment.RELEATYPE, 10);//宠物
                }
                startActivity(intentfabu);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh single-column popup for the list selected by filtrate. MyshaixuanAdapter
     * reads filtrate in getCount and getView, so filtrate must be set before this is called.
     */
    private void getpopview() {
        View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);

        shaixuanAdapter = new MyshaixuanAdapter();
        ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
        listviewdia.setAdapter(shaixuanAdapter);
        UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
        // Lists 5 and 6 are opened from inside the pet panel. The panel is dismissed first, and
        // its own dismiss listener resets the category arrow, so the arrow is set back to point up
        // here. The list is capped at 60% of the screen height.
        if (filtrate == 5 || filtrate == 6) {
            popupWindow1.dismiss();
            Drawable drawable00 = getResources().getDrawable(R.drawable.ic_arrow_top);
            drawable00.setBounds(0, 0, drawable00.getMinimumWidth(), drawable00.getMinimumHeight());
            textView_newflats_terr.setCompoundDrawables(null, null, drawable00, null);
            popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT, (int) (CcooApp.mScreenHeight * 0.6), true);
        } else {
            popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // On dismissal the overlay is hidden unless the pet panel is showing. For lists 5 and 6
        // the panel is shown again, so the user returns to it with the new choice in its row
        // labels.
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());

                if (popupWindow1 != null) {
                    if (!popupWindow1.isShowing()) {
                        black_beijing.setVisibility(View.GONE);
                    }
                } else {
                    black_beijing.setVisibility(View.GONE);
                }

                switch (filtrate) {
                    case 1:
                        textView_newflats_terr.setCompoundDrawables(null, null,
                                drawable, null);
                        break;
                    case 3:
                        textView_newflats_default.setCompoundDrawables(null, null,
                                drawable, null);
                        break;
                    case 5:
                    case 6:
                        popupWindow1.showAsDropDown(tv_line, 0, 0);
                        Drawable drawable10 = getResources().getDrawable(R.drawable.ic_arrow_top);
                        drawable10.setBounds(0, 0, drawable10.getMinimumWidth(), drawable10.getMinimumHeight());
                        black_beijing.setVisibility(View.VISIBLE);
                        textView_newflats_terr.setCompoundDrawables(null, null, drawable10, null);
                        break;


                }
            }
        });
        // Opening shows the overlay and points the arrow of the matching tab up; only lists 1 and
        // 3 have their own tab arrow here.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(tv_line, 0, 0);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            black_beijing.setVisibility(View.VISIBLE);
            switch (filtrate) {
                case 1:
                    textView_newflats_terr.setCompoundDrawables(null, null,
                            drawable, null);
                    break;
                case 3:
                    textView_newflats_default.setCompoundDrawables(null, null,
                            drawable, null);
                    break;
            }
        } else {
            popupWindow.dismiss();
        }

    }

    /**
     * Builds the pet panel on the first call and reuses it afterwards. Row 1 picks the kind
     * (filtrate 5) and row 2 the sub-kind (filtrate 6); row 2 stays hidden while no kind is
     * chosen, and row 3 is always hidden. Choosing a kind or sub-kind only updates classnum5 and
     * classnum6; the list is reloaded only from the confirm button.
     */
    private void getpopmore() {
        View username = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_popview_more1, null);
        RelativeLayout rela_list_item1;
        TextView listItem_vehicle01;
        TextView tv_sure;
        TextView tv_cancel;
        tv_sure = (TextView) username.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) username.findViewById(R.id.tv_cancel);
        if (popupWindow1 == null) {
            rela_list_item1 = (RelativeLayout) username.findViewById(R.id.rela_list_item1);
            // Row 2, its title and both value labels are kept in fields because
            // MyshaixuanAdapter's click for filtrate 5 and 6 updates them.
            rela_list_item2 = (RelativeLayout) username.findViewById(R.id.rela_list_item2);
            RelativeLayout rela_list_item3 = (RelativeLayout) username.findViewById(R.id.rela_list_item3);
            listItem_vehicle01 = (TextView) username.findViewById(R.id.listItem_vehicle01);
            listItem_vehicle02 = (TextView) username.findViewById(R.id.listItem_vehicle02);
            listItem_vehicle01.setText("类别");
            if (classnum5 == 0) {
                rela_list_item2.setVisibility(View.GONE);
            } else {
                textView_item_shai1.setText(leibies[classnum5]);
            }
            rela_list_item3.setVisibility(View.GONE);
            textView_item_shai1 = (TextView) username.findViewById(R.id.textView_item_shai1);
            textView_item_shai2 = (TextView) username.findViewById(R.id.textView_item_shai2);
            // The panel height is 60% of CcooApp.mScreenHeight.
            popupWindow1 = new PopupWindow(username, LayoutParams.MATCH_PARENT, (int) (CcooApp.mScreenHeight * 0.6), true);
            popupWindow1.setOutsideTouchable(true);
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setFocusable(true);
            popupWindow1.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    black_beijing.setVisibility(View.GONE);
                    textView_newflats_terr.setCompoundDrawables(null, null,
                            drawable, null);
                }
            });

            rela_list_item1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 5;
                    getpopview();
                }
            });

            rela_list_item2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    filtrate = 6;
                    getpopview();
                }
            });
        }
        // Calling this again while the panel is showing closes it, so the category tab toggles the
        // panel.
        if (!popupWindow1.isShowing()) {
            popupWindow1.showAsDropDown(tv_line, 0, 0);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            black_beijing.setVisibility(View.VISIBLE);
            textView_newflats_terr.setCompoundDrawables(null, null,
                    drawable, null);
        } else {
            popupWindow1.dismiss();
        }
        // 确定
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (request) {
                    pdDialog.show();
                    falsepun = true;
                    onLoada = true;
                    request = false;
                    Page = 1;
                    keystrs = "";
                    manager.request(creatParamsQian(), 0);
                }
                popupWindow1.dismiss();
            }
        });
        // 取消
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * 列表请求参数（交友或宠物）
     */
    private String creatParamsQian() {
        JSONObject jo = new JSONObject();
        try {
            // siteID is read again from PublicUtils on every request; the cityId field is used
            // only for the kind request.
            jo.put("siteID", new PublicUtils(getActivity().getApplicationContext())
                    .getCityId());
            jo.put("keyWord", keystrs);
            jo.put("curPage", Page);
            jo.put("pageSize", PAGESIZE);
            if (leibieid == 1) {
                jo.put("classID", datazonenum);
                jo.put("ageID", arrmorennum);
            } else {
                jo.put("source", arrmorennum);
                // Before the kinds are fetched the id arrays are null, so both kID and cID are
                // sent as 0, which means no limit.
                if (leibiesid == null) {
                    jo.put("kID", 0);
                } else {
                    jo.put("kID", leibiesid[classnum5]);
                }
                if (pingzhongsid == null) {
                    jo.put("cID", 0);
                } else {
                    jo.put("cID", pingzhongsid[classnum6]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = "";
        if (leibieid == 1) {
            str = Parameter.createParam("PHSocket_GetPostFrindInfoList", jo);
        } else {
            str = Parameter.createParam("PHSocket_GetPostPetInfoList", jo);
        }
        return str;
    }

    /**
     * The footer-count check ensures footView is inflated and added only once, even though this
     * runs after every non-empty page.
     */
    private void addFootView() {
        if (newflatlist.getFooterViewsCount() == 0) {
            footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
            newflatlist.addFooterView(footView);
        }
    }

    @Override
    public void onRefresh() {
        if (request) {
            falsepun = true;
            onLoada = true;
            request = false;
            onLoad();
            Page = 1;
            keystrs = "";
            manager.request(creatParamsQian(), 0);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String date = format.format(new Date());
        newflatlist.setRefreshTime(date);
    }

    /**
     * onLoada makes the next successful reply clear dataHouse first. falsepun is true while more
     * pages are expected. request is true when no list request is pending, and every handled
     * message sets it back to true.
     */
    private boolean onLoada = false;
    private boolean falsepun = true;//是否继续加载数据
    private boolean request = true;//刷新接口
    TextView listItem_vehicle02;
    RelativeLayout rela_list_item2;

    /**
     * Parses a list reply. A MessageList code of 1000 means success, and rows come from the
     * ServerInfo array. A non-empty page is appended, or replaces the list when onLoada is set. An
     * empty page ends paging or shows a hint. A failure code, a JSON error or a null result shows
     * the fault layout only when nothing has ever loaded.
     */
    private void parsernewspage(String result) {
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                JSONObject json = newsobject.getJSONObject("MessageList");
                if (json.getInt("code") == 1000) {
                    // After a successful reply for list 1 or 3, re-selecting the same row no
                    // longer reloads. While the last request for that list has not succeeded, the
                    // same row can be chosen again to retry.
                    switch (filtrate) {
                        case 1:
                            onedown1 = false;
                            break;
                        case 3:
                            onedown3 = false;
                            break;
                    }
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        if (onLoada) {
                            dataHouse.clear();
                            onLoada = false;
                        }
                        List<classify_liebiao> datapic1 = classify_liebiao.getchehangList1(picarray);
                        dataHouse.addAll(datapic1);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        // A page of fewer than PAGESIZE items is the last page. E.g. 23 items
                        // arrive as pages of 10, 10 and 3, and the third page ends paging.
                        if (datapic1.size() != PAGESIZE) {
                            falsepun = false;
                            footView.findViewById(R.id.ll_load)
                                    .setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full)
                                    .setVisibility(View.VISIBLE);
                        }
                        if (dataHouse.size() > 0) {
                            onedown = false;
                            textView_shaixuan_tishi.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page with rows already shown marks the end of the list. With no
                        // rows, it shows textView_newflat_tishi if nothing has loaded yet, and the
                        // mode-specific "no posts" hint otherwise.
                        if (onLoada) {
                            dataHouse.clear();
                        }
                        onLoada = false;
                        if (dataHouse.size() > 0) {
                            footView.findViewById(R.id.ll_load)
                                    .setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full)
                                    .setVisibility(View.VISIBLE);
                            falsepun = false;
                        } else {
                            if (onedown) {

                                textView_newflat_tishi.setVisibility(View.VISIBLE);
                            } else {
                                if (leibieid == 1) {
                                    textView_shaixuan_tishi.setText("没有交友信息");
                                } else {
                                    textView_shaixuan_tishi.setText("没有宠物信息");
                                }
                                textView_shaixuan_tishi.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                } else {
                    // A non-1000 code always shows a toast, and falls back to the fault layout
                    // only when the list is empty and nothing has loaded yet.
                    onLoada = false;
                    if (dataHouse.size() == 0 && onedown) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }

                    Toast.makeText(getActivity(), "数据下载失败",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                if (dataHouse.size() == 0 && onedown) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                onLoada = false;
                e.printStackTrace();
            }
        } else {
            if (dataHouse.size() == 0 && onedown) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
            onLoada = false;
        }
    }

    private boolean onedown1 = true;
    private boolean onedown3 = true;

    /**
     * Turns the kind reply into leibies and leibiesid with a "no limit" entry at index 0, so
     * server kind i sits at index i+1. For example, 3 kinds give arrays of length 4. If a kind is
     * already selected, its sub-kind arrays are rebuilt the same way, and then the pet panel is
     * opened.
     */
    private void parsernewslei(String result) {
        try {
            if (result != null) {
                JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
                if (entity != null && entity.getMessageList().getCode() == 1000) {
                    if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
                        chongwus.addAll(entity.getServerInfo());
                        leibies = new String[chongwus.size() + 1];
                        leibiesid = new int[chongwus.size() + 1];
                        leibies[0] = "不限";
                        leibiesid[0] = 0;
                        for (int i = 0; i < chongwus.size(); i++) {
                            leibies[i + 1] = chongwus.get(i).getKind1Name();
                            leibiesid[i + 1] = chongwus.get(i).getKind1ID();
                        }
                        if (classnum5 != 0) {
                            pingzhongs = new String[chongwus.get(classnum5 - 1).getSecond().size() + 1];
                            pingzhongsid = new int[chongwus.get(classnum5 - 1).getSecond().size() + 1];
                            pingzhongs[0] = "不限";
                            pingzhongsid[0] = 0;
                            for (int i = 0; i < chongwus.get(classnum5 - 1).getSecond().size(); i++) {
                                pingzhongs[i + 1] = chongwus.get(classnum5 - 1).getSecond().get(i).getKind2Name();
                                pingzhongsid[i + 1] = chongwus.get(classnum5 - 1).getSecond().get(i).getKind2ID();
                            }
                        }
                        // The panel opens only after the arrays exist, because its list rows index
                        // into leibies.
                        filtrate = 4;
                        getpopmore();
                    } else {
                        Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * List adapter that reads dataHouse directly, so dataHouse must change only on the UI thread
     * and be followed by notifyDataSetChanged.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            myhoder hoder = null;
            if (convertView == null) {
                hoder = new myhoder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_zhulist_item, parent, false);
                hoder.imageView_exchang_pic = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
                hoder.textView_exchang_title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
                hoder.textView_exxchang_price = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
                hoder.textView_exchang_idds = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
                hoder.textView_exchang_time = (TextView) convertView.findViewById(R.id.textView_exchang_time);
                convertView.setTag(hoder);
            } else {
                hoder = (myhoder) convertView.getTag();
            }

            // Screens at least 720 px wide get larger row text; setTextSize(float) uses scaled
            // pixel units.
            if (CcooApp.mScreenWidth >= 720) {
                hoder.textView_exchang_title.setTextSize(16);
                hoder.textView_exchang_idds.setTextSize(14);
            }
            // Only the part of UpTime before the first space is shown.
            hoder.textView_exchang_time.setText(dataHouse.get(position).getUpTime().split(" ")[0]);
            if (leibieid == 1) {
                hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());
                hoder.textView_exxchang_price.setText(dataHouse.get(position).getAge() + "岁/" + dataHouse.get(position).getVocation());
                hoder.textView_exchang_idds.setText(dataHouse.get(position).getInfo());
            } else {
                String title = dataHouse.get(position).getTitle();
                // Pet titles get a bracketed tag for supply types 1 to 4; any other value leaves
                // the title unchanged.
                switch (dataHouse.get(position).getGongxu()) {
                    case 1:
                        title = "[出售]" + title;
                        break;
                    case 2:
                        title = "[求购]" + title;
                        break;
                    case 3:
                        title = "[赠送]" + title;
                        break;
                    case 4:
                        title = "[领养]" + title;
                        break;
                }
                hoder.textView_exchang_title.setText(title);
                // A price of 0 shows the negotiable label instead of an amount.
                if (dataHouse.get(position).getPrice() == 0) {
                    hoder.textView_exxchang_price.setText("面议");
                } else {
                    hoder.textView_exxchang_price.setText(dataHouse.get(position).getPrice() + "元");
                }
                String info;
                // Kind 1 rows build their info from sex, vaccine count and age with its unit. The
                // server values index xingbie and nianlingdanwei; for example, getSex() 2 and
                // getAgeUnits() 1 give xingbie[2] and nianlingdanwei[1]. Other kinds show the
                // plain info text.
                if (dataHouse.get(position).getKID() == 1) {
                    if (dataHouse.get(position).getVaccines() != 0) {
                        info = "性别:" + xingbie[dataHouse.get(position).getSex()] + "/疫苗情况:" + dataHouse.get(position).getVaccines()
                                + "针/" + "年龄:" + dataHouse.get(position).getAge() + nianlingdanwei[dataHouse.get(position).getAgeUnits()];
                    } else {
                        info = "性别:" + xingbie[dataHouse.get(position).getSex()] + "/没打疫苗针/" + "年龄:"
                                + dataHouse.get(position).getAge() + nianlingdanwei[dataHouse.get(position).getAgeUnits()];
                    }
                } else {
                    info = dataHouse.get(position).getInfo();
                }
                hoder.textView_exchang_idds.setText(info);
            }
            String myurl = dataHouse.get(position).getImage();
            // ImageFetcher fills the row image; the loading placeholder was set in onCreate.
            mImageFetcher.loadImage(myurl, hoder.imageView_exchang_pic);
            return convertView;
        }
    }

    /**
     * Indexed by getSex(), so valid values are 0 to 2; nianlingdanwei is indexed by getAgeUnits(),
     * so valid values are 0 to 3.
     */
    String[] xingbie = new String[]{"不详", "公", "母"};
    String[] nianlingdanwei = new String[]{"个月", "年", "周", "天"};

    private class myhoder {
        ImageView imageView_exchang_pic;
        TextView textView_exchang_title;
        TextView textView_exxchang_price;
        TextView textView_exchang_idds;
        TextView textView_exchang_time;
    }

    /**
     * Static, and holding the fragment only through a WeakReference, so queued messages do not
     * keep a destroyed fragment reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<MeetFriendsFragment> ref;

        public MyHandler(MeetFriendsFragment activity) {
            ref = new WeakReference<MeetFriendsFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MeetFriendsFragment activity = ref.get();
            // Every message handled while the fragment is alive first ends the pull refresh,
            // closes the dialog and marks the list request as finished.
            if (activity != null && activity.exit) {
                activity.newflatlist.stopRefresh();
                activity.pdDialog.dismiss();
                activity.request = true;
                switch (msg.what) {
                    // On -2 (connection failed) and -1 (no network), the next reply will no longer
                    // replace the list, and the pet kind fetch may be retried.
                    case -2:// 连接失败
                        activity.onLoada = false;
                        activity.flag02 = true;
                        Toast.makeText(activity.getActivity(), activity.getString(R.string.connect_fail),
                                Toast.LENGTH_SHORT).show();
                        if (activity.dataHouse.size() == 0 && activity.onedown) {
                            activity.load_layout_newflat.setVisibility(View.GONE);
                            activity.news_ll_fault_newflat
                                    .setVisibility(View.VISIBLE);
                        }
                        break;
                    case -1:// 没联网;
                        Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open),
                                Toast.LENGTH_SHORT).show();
                        activity.onLoada = false;
                        activity.flag02 = true;
                        if (activity.dataHouse.size() == 0 && activity.onedown) {
                            activity.load_layout_newflat.setVisibility(View.GONE);
                            activity.news_ll_fault_newflat
                                    .setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:// 列表数据
                        String result = (String) msg.obj;
                        activity.parsernewspage(result);
                        break;
                    case 1:// 种类
                        activity.flag02 = true;
                        String result01 = (String) msg.obj;
                        activity.parsernewslei(result01);
                        break;
                }
            }
        }
    }

    /**
     * Single-column filter list whose row count, labels and click behaviour all switch on
     * filtrate.
     */
    private class MyshaixuanAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Any other filtrate value, including 4, gives an empty list.
            int len = 0;
            switch (filtrate) {
                case 1:
                    len = leibies.length;
                    break;
                case 3:
                    len = arrmoren.length;
                    break;
                case 5:
                    len = leibies.length;
                    break;
                case 6:
                    len = pingzhongs.length;
                    break;
            }
            return len;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            myhodder hoder = null;
            if (convertView == null) {
                hoder = new myhodder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
                hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
                hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
                hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
                convertView.setTag(hoder);

            } else {
                hoder = (myhodder) convertView.getTag();
            }
            int popo = position;
            // posi is set to the current selection of the open list, so only that row gets the
            // white background and check mark.
            switch (filtrate) {
                case 1:
                    hoder.listItem.setText(leibies[position]);
                    posi = datazonenum;
                    break;
                case 3:
                    hoder.listItem.setText(arrmoren[position]);
                    posi = arrmorennum;
                    break;
                case 5:
                    hoder.listItem.setText(leibies[position]);
                    posi = classnum5;
                    break;
                case 6:
                    hoder.listItem.setText(pingzhongs[position]);
                    posi = classnum6;
                    break;
            }

            if (position == posi) {
                hoder.rela_list_item.setBackgroundColor(Color.WHITE);
                hoder.imageview_label.setVisibility(View.VISIBLE);
            } else {
                hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
                hoder.imageview_label.setVisibility(View.GONE);
            }

            // Every click first closes the popup. For lists 5 and 6, that closing reopens the pet
            // panel through the dismiss listener.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        popupWindow.dismiss();
                        switch (filtrate) {
                            case 1:
                                // Reloads when the category changes, or when the same one is
                                // chosen and its last load did not succeed (onedown1). The row
                                // index becomes classID; for example, choosing row 2 sends classID
                                // 2.
                                if ((request && datazonenum != popo)
                                        || (request && datazonenum == popo && onedown1)) {
                                    pdDialog.show();
                                    onedown1 = true;
                                    datazonenum = popo;
                                    if (datazonenum == 0) {
                                        textView_newflats_terr.setText("类别");
                                    } else {
                                        textView_newflats_terr.setText(leibies[datazonenum]);
                                    }
                                    falsepun = true;
                                    onLoada = true;
                                    request = false;
                                    onLoad();
                                    Page = 1;
                                    keystrs = "";
                                    manager.request(creatParamsQian(), 0);
                                }
                                break;
                            case 3:
                                // Same rule as the category list, applied to the age or source
                                // index; index 0 restores the tab's default title.
                                if ((request && arrmorennum != popo)
                                        || (request && arrmorennum == popo && onedown3)) {
                                    pdDialog.show();
                                    onedown3 = true;
                                    arrmorennum = popo;
                                    if (arrmorennum == 0) {
                                        if (leibieid == 1) {
                                            textView_newflats_default.setText("年龄");
                                        } else {
                                            textView_newflats_default.setText("来源");
                                        }

                                    } else {
                                        textView_newflats_default.setText(arrmoren[arrmorennum]);
                                    }
                                    falsepun = true;
                                    onLoada = true;
                                    request = false;
                                    onLoad();
                                    Page = 1;
                                    keystrs = "";
                                    manager.request(creatParamsQian(), 0);
                                }
                                break;
                            case 5:
                                // A new kind rebuilds pingzhongs and pingzhongsid from server kind
                                // popo - 1 and resets the sub-kind to no limit. Choosing 0 keeps
                                // the old arrays, but classnum6 is 0, so cID is sent as 0.
                                if (classnum5 != popo) {
                                    if (popo != 0) {
                                        pingzhongs = new String[chongwus.get(popo - 1).getSecond().size() + 1];
                                        pingzhongsid = new int[chongwus.get(popo - 1).getSecond().size() + 1];
                                        pingzhongs[0] = "不限";
                                        pingzhongsid[0] = 0;
                                        for (int i = 0; i < chongwus.get(popo - 1).getSecond().size(); i++) {
                                            pingzhongs[i + 1] = chongwus.get(popo - 1).getSecond().get(i).getKind2Name();
                                            pingzhongsid[i + 1] = chongwus.get(popo - 1).getSecond().get(i).getKind2ID();
                                        }
                                    }
                                    classnum6 = 0;
                                    textView_item_shai2.setText("不限");
                                }
                                classnum5 = popo;
                                if (classnum5 == 0) {
                                    rela_list_item2.setVisibility(View.GONE);
                                } else {
                                    rela_list_item2.setVisibility(View.VISIBLE);
                                    // The sub-kind row title depends on the kind's position in the
                                    // server list: positions 1 to 4 share one label, and 5 and 6
                                    // each have their own.
                                    switch (classnum5) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                            listItem_vehicle02.setText("品种");
                                            break;
                                        case 5:
                                            listItem_vehicle02.setText("服务");
                                            break;
                                        case 6:
                                            listItem_vehicle02.setText("宠物");
                                            break;
                                    }

                                }
                                textView_item_shai1.setText(leibies[classnum5]);
                                break;
                            case 6:
                                // Only records the sub-kind; the list reloads when the panel's
                                // confirm button is pressed.
                                classnum6 = popo;
                                textView_item_shai2.setText(pingzhongs[classnum6]);
                                break;
                        }
                    } catch (Exception ex) {

                    }
                }
            });
            return convertView;
        }

    }

    private class myhodder {
        TextView listItem;
        ImageView imageview_label;
        RelativeLayout rela_list_item;
    }

    /**
     * Value labels of the pet panel rows, assigned in getpopmore and updated from
     * MyshaixuanAdapter's click handler.
     */
    TextView textView_item_shai1;
    TextView textView_item_shai2;
}
