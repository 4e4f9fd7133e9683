/*
 * Shows a paged, filterable list of group-buy deals that it fetches through socket requests and
 * draws with a custom list view. init wires the views, list listeners and popup callbacks, and
 * initLocation starts a location client; the first location callback fires the first page request.
 * RequestData builds the query from shared fields (page, cateID, orderId, storeID, lat, lon) and
 * records in isNext whether the reply should append or replace. SocketManager2 delivers replies to
 * MyHandler, which clears isLoadingMore, parses the result and hands it to setListData.
 * setListData rebuilds the backing list and footer, and the adapter's getView asks for the next
 * page when the last row is drawn.
 */
package com.zalteno.ccoocity.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupListEntity;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.ClassifyManager;
import com.zalteno.ccoocity.widget.MyListView;
import com.zalteno.ccoocity.widget.OrderPopWindowsManager;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrouplistActivity extends BaseActivity {

    private TextView back;
    private ImageView search;
    private ImageView imageViewMap;
    private MyListView mListView;
    private MyAdapter listAdapter = null;
    private TextView assortment;
    private TextView order;
    /**
     * Sort labels handed to the order popup; the index picked there comes back through
     * poPWindowCallback and is sent to the server as "order".
     */
    private String[] orderList = {"默认排序", "离我最近", "点评最多", "评分最高", "最新发布", "购买最多", "免预约优先"};
    /**
     * Rows read by MyAdapter; setListData either appends to it or replaces the reference, so the
     * adapter always reads this field rather than holding its own copy.
     */
    private List<ServerInfo> list = new ArrayList<ServerInfo>();
    private SocketManager2 manager;
    /**
     * Stays true until the first successful reply with a non-zero count; only while it is true do
     * failures and empty pages swap the list for the retry layout.
     */
    private boolean isRecored = true;
    private int cateID = 0;
    private int orderId = 0;
    /**
     * Always sent as 0 in the shown code; no path here changes it.
     */
    private int specialID = 0;
    private LocationClient mLocClient;
    public MyLocationListenner myListener;
    /**
     * Latitude and longitude go into every request as strings; they stay "0" until a location fix
     * arrives, so requests sent before that carry 0,0.
     */
    private String lat = "0";
    private String lon = "0";
    /**
     * Page numbers start at 1. A load-more increments page before its request is sent, and a
     * failed reply decrements it again, so page matches the last page actually shown.
     */
    private int page = 1;
    /**
     * Set by getView when it starts a load-more and cleared by MyHandler on every reply, so only
     * one next-page request is in flight at a time.
     */
    private boolean isLoadingMore = false;
    private int pageCount = 10;
    /**
     * Number of pages the server reports, worked out in setListData; load-more stops once page
     * reaches it.
     */
    private int pageSum = 1;
    private View loadMoreView;
    private TextView mFull;
    private LinearLayout ll_load;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private MyHandler handler2 = new MyHandler(this);
    private String mShareName;
    /**
     * 0 means no store filter and is sent as an empty string; any other value limits the list to
     * that store.
     */
    private int storeID;
    private String mShareImageUrl = "";
    /**
     * The "#" pattern prints no decimal places, so kilometre distances show as whole numbers.
     */
    private DecimalFormat df = new DecimalFormat("#");
    /**
     * Set by RequestData to "more" for load-more or "" for a fresh load, and read by setListData
     * when the reply arrives to choose between appending and replacing.
     */
    private String isNext;
    private LinearLayout ll_loading, ll_fail;


    private OrderPopWindowsManager orderPopWindowsManager;
    private ClassifyManager classifyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist);
        init();
        initLocation();
        // Sends a separate counting request through a manager built without a handler, so its
        // reply is not routed to MyHandler.
        new SocketManager2(null).request(TongjiTool.Times(this,
                4, TongjiTool.shopTuangou, 0), -10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Must run before initLocation, because the location callback calls RequestData, which needs
     * manager and the list views created here.
     */
    private void init() {
        mShareUtils = new ShareUtils(this);
        mShareUtils.setCallBack(shareInterface);
        Intent intent = getIntent();
        if (intent != null) {
            // A launcher shortcut starts this activity without a storeID extra, so it falls back
            // to 0, the unfiltered list.
            storeID = intent.getIntExtra("storeID", 0);
        }
        // The image loader is a process-wide singleton, so it is set up only once even when this
        // screen is opened again.
        if (!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        back = (TextView) findViewById(R.id.tv_back);
        search = (ImageView) findViewById(R.id.btn_search);
        imageViewMap = (ImageView) findViewById(R.id.btn_map);
        mListView = (MyListView) findViewById(R.id.table_list);
        assortment = (TextView) findViewById(R.id.assortment);
        order = (TextView) findViewById(R.id.order);
        manager = new SocketManager2(handler2);
        LayoutInflater layoutInflater = getLayoutInflater();
        loadMoreView = layoutInflater.inflate(R.layout.footview, null);
        ll_load = (LinearLayout) loadMoreView.findViewById(R.id.ll_load);
        mFull = (TextView) loadMoreView.findViewById(R.id.tv_full);
        // The footer holds the "loading" row and the "all loaded" text; setListData toggles
        // between them and adds the footer back if the list has none.
        mListView.addFooterView(loadMoreView);
        // Passing null clears any click listener on the footer.
        loadMoreView.setOnClickListener(null);

        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        ll_fail = (LinearLayout) findViewById(R.id.linear_fail);
        // Tapping the failure layout starts over from page 1 with no keyword.
        ll_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                ll_loading.setVisibility(View.VISIBLE);
                RequestData("", "");
            }
        });

        // Pull-to-refresh reloads page 1 with no keyword. Without a network it only ends the
        // refresh animation and shows a toast, so page and list stay as they were.
        mListView.setonRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
                if (PublicUtils.isNetworkAvailable(getApplicationContext())) {
                    page = 1;
                    RequestData("", "");
                } else {
                    mListView.onRefreshComplete();
                    Toast.makeText(GrouplistActivity.this, getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                }
            }
        });

        orderPopWindowsManager = OrderPopWindowsManager.getInstance(this, "默认排序");
        classifyManager = new ClassifyManager(this);

        back.setOnClickListener(onClick);
        search.setOnClickListener(onClick);
        imageViewMap.setOnClickListener(onClick);
        assortment.setOnClickListener(onClick);
        order.setOnClickListener(onClick);
    }


    /**
     * Called from MyHandler only after a successful reply with a non-zero count. It works out
     * pageSum from the total count, merges or replaces the rows according to isNext, creates the
     * adapter on first use, and switches the footer between "loading" and "all loaded".
     */
    private void setListData(I_GroupListEntity entity) {
        List<ServerInfo> mList;
        if (entity.getServerInfo() == null) {
            mList = null;
            pageSum = 1;
        } else {
            mList = entity.getServerInfo();
            // Assumes ten rows per page, matching pageCount. For example, a count of 25 gives 25 /
            // 10 + 1 = 3 pages.
            pageSum = entity.getCount() / 10 + 1;
        }

        if (mList == null) {
            if (isRecored) {
                mListView.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            }
        } else {

            // The share image is taken from the first row of the first non-empty load, and from
            // then on the share menu item is enabled.
            if (!ISCOMPLETELOADDATA) {
                mShareImageUrl = mList.get(0).getImage();
                ISCOMPLETELOADDATA = true;
            }
            if (mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(loadMoreView);
            }
            // A load-more reply is appended to the rows already shown; any other reply clears the
            // old rows and takes the new list as the backing list.
            if (isNext.equals("more")) {
                list.addAll(mList);
            } else {
                if (list != null) {
                    list.removeAll(list);
                }
                list = mList;
            }

            if (list.size() == 0) {
                mListView.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
            }

            if (mListView.getAdapter() == null) {
                listAdapter = new MyAdapter();
                mListView.setAdapter(listAdapter);

                // The click listener is attached only once, together with the adapter. Positions
                // from this list view are one higher than list indices, so position 1 opens list
                // index 0.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        Intent intent = new Intent(GrouplistActivity.this, GroupDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("GrouponID", list.get(position - 1).getGrouponID());
                        bundle.putString("mLabel", list.get(position - 1).getLabel());
                        bundle.putString("lat", lat);
                        bundle.putString("lon", lon);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                listAdapter.notifyDataSetChanged();
            }
            // With pageSum 3, page 3 hides the loading row and shows the "all loaded" text, while
            // pages 1 and 2 keep the loading row visible.
            if (page >= pageSum) {
                ll_load.setVisibility(View.GONE);
                mFull.setVisibility(View.VISIBLE);
            } else {
                ll_load.setVisibility(View.VISIBLE);
                mFull.setVisibility(View.GONE);
            }

        }
        // Ends any pull-to-refresh animation whether or not rows arrived.
        mListView.onRefreshComplete();
    }




    /**
     * tag is "more" for load-more and "" for a fresh load; keyWords is sent as given, and the
     * search result path wraps it in % signs. All filters are read from fields, so callers update
     * cateID, orderId or page first. The reply arrives later through MyHandler with what 0.
     */
    private void RequestData(String tag, String keyWords) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
            if (storeID == 0) {
                // A store ID of 0 is sent as an empty string, not as the number 0.
                jo.put("storeID", "");
            } else {
                jo.put("storeID", storeID);
            }
            jo.put("cateID", cateID);
            jo.put("keyWords", keyWords);
            jo.put("specialID", specialID);
            jo.put("lat", lat);
            jo.put("lon", lon);
            jo.put("order", orderId);
            jo.put("curPage", page);
            jo.put("pageSize", pageCount);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved here so that setListData, running when the reply arrives, knows whether to append.
        isNext = tag;
        String params = Parameter.createParam("PHSocket_GetGrouponList", jo);
        manager.request(params, 0);
    }

    /**
     * Fades in an image only the first time its URI finishes loading. The URI set is static and
     * shared by every instance, so the new listener created for each getView still sees earlier
     * loads and recycled rows do not fade again.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Caches the row's child views on the recycled row through setTag, so getView looks them up
     * only when it inflates a new row.
     */
    static class ViewHolder {
        TextView content;
        TextView distance;
        TextView newPrice;
        TextView oldPrice;
        TextView saled;
        ImageView imageView;
        ImageView imageViewLabel;
    }

    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list recycles a row and fills it from the matching
         * ServerInfo. Drawing the last row also starts the next page request, so scrolling to the
         * bottom drives paging.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(GrouplistActivity.this).inflate(R.layout.groupitem, null);
                mHolder.content = (TextView) convertView.findViewById(R.id.content);
                mHolder.distance = (TextView) convertView.findViewById(R.id.distance);
                mHolder.newPrice = (TextView) convertView.findViewById(R.id.newprice);
                mHolder.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);

                mHolder.saled = (TextView) convertView.findViewById(R.id.saled);
                mHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                mHolder.imageViewLabel = (ImageView) convertView.findViewById(R.id.imageview_label);
                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.imageView.setTag(position);
            mImageLoader.displayImage(list.get(position).getImage(), mHolder.imageView, options, new AnimateFirstDisplayListener());
            mHolder.content.setText(list.get(position).getMemo());

            // The label is checked for "1", then "2", then "3", and the first match wins. For
            // example, a label "23" shows the second badge, and a label with none of the three
            // digits hides the badge.
            if (list.get(position).getLabel().toString().contains("1")) {
                mHolder.imageViewLabel.setVisibility(View.VISIBLE);
                mHolder.imageViewLabel.setImageResource(R.drawable.ic_xindan);
            } else if (list.get(position).getLabel().toString().contains("2")) {
                mHolder.imageViewLabel.setVisibility(View.VISIBLE);
                mHolder.imageViewLabel.setImageResource(R.drawable.ic_xianshiqiang);
            } else if (list.get(position).getLabel().toString().contains("3")) {
                mHolder.imageViewLabel.setVisibility(View.VISIBLE);
                mHolder.imageViewLabel.setImageResource(R.drawable.ic_mianyuyue);
            } else {
                mHolder.imageViewLabel.setVisibility(View.GONE);
            }


            // The value 99999999 is shown as "未设置" instead of a distance. Below 1000 the value is
            // shown in metres; otherwise it is divided by 1000 and shown in km with no decimals,
            // so 3400 shows "3km".
            if (list.get(position).getDistance() == 99999999) {
                mHolder.distance.setText("未设置");
            } else if (list.get(position).getDistance() < 1000) {
                mHolder.distance.setText(list.get(position).getDistance() + "m");
            } else {
                mHolder.distance.setText(df.format(list.get(position).getDistance() / 1000) + "km");
            }
            mHolder.newPrice.setText(list.get(position).getCprice());
            mHolder.oldPrice.setText(list.get(position).getOprice() + "元");
            // The strike-through is set on every bind, so recycled rows keep the crossed-out old
            // price.
            mHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mHolder.saled.setText("已售" + list.get(position).getSoldSum());


            // Load the next page when the last item is shown
            if (page < pageSum) {
                // For example, with 10 rows, page 1 and pageSum 3, drawing row index 9 sets page
                // to 2 and requests more rows. Later redraws of that row are ignored until
                // MyHandler clears isLoadingMore.
                if (position == list.size() - 1 && !isLoadingMore) {
                    isLoadingMore = true;
                    page++;
                    RequestData("more", "");
                }
            }


            return convertView;
        }


    }

    /**
     * Colours styleString.length() characters starting at index in red. SPAN_EXCLUSIVE_INCLUSIVE
     * lets text inserted at the end of the span take the colour too. The caller must keep index +
     * length within content, or setSpan throws.
     */
    public SpannableStringBuilder StringStyle(int index, String content, String styleString) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.RED), index, index
                + styleString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyword screen returns resultCode 1000 with the text under "key_str". The search
        // restarts at page 1 and wraps the text in % signs, for example "pizza" becomes "%pizza%".
        if (resultCode == 1000) {
            Bundle extras = data.getExtras();
            String keyWords = extras.getString("key_str");
            page = 1;
            ll_loading.setVisibility(View.VISIBLE);
            RequestData("", "%" + keyWords + "%");
        }
    }

    /**
     * The null check keeps a second call from creating another client. Updates are requested every
     * 1000 ms in bd09ll coordinates, but the listener stops the client after the first real fix.
     */
    private void initLocation() {
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
            myListener = new MyLocationListenner();
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    /**
     * Each callback loads page 1. A null location still triggers a request, using the current
     * lat/lon, which are "0" before any fix.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                System.out.println("000000000000000000");
                RequestData("", "");
                return;
            }
            // Stopping here means only the first fix refreshes the list; requestLocClick must
            // restart the client to get another.
            mLocClient.stop();
            lat = "" + location.getLatitude();
            lon = "" + location.getLongitude();
            System.out.println("lat:" + lat + ",lon:" + lon);
            page = 1;
            RequestData("", "");
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    /**
     * Restarts the stopped client and asks for a fresh fix. The listener then reloads page 1 with
     * the new coordinates.
     */
    public void requestLocClick() {
        mLocClient.start();
        mLocClient.requestLocation();
    }

    /**
     * Stops location updates when the window goes away, so the listener does not fire requests for
     * a screen that is gone.
     */
    public void onDetachedFromWindow() {
        if (mLocClient != null)
            mLocClient.stop();
        super.onDetachedFromWindow();
    }

    /**
     * Called when a category is picked: the label and cateID are updated and the list reloads from
     * page 1. close clears the dimmed background set when the popup opened.
     */
    private ClassifyManager.LevelCallBackInterface levelCallBackInterface = new ClassifyManager.LevelCallBackInterface() {
        @Override
        public void levelCallBack(String text, int id) {
            assortment.setText(text);
            cateID = id;
            page = 1;
            ll_loading.setVisibility(View.VISIBLE);
            RequestData("", "");
        }

        @Override
        public void close() {
            findViewById(R.id.mainLayout).setBackgroundDrawable(null);
        }
    };

    /**
     * Called when a sort order is picked: orderId takes the chosen index and the list reloads from
     * page 1. close removes the dimming in the same way as the category popup.
     */
    private OrderPopWindowsManager.PoPWindowCallback poPWindowCallback = new OrderPopWindowsManager.PoPWindowCallback() {
        @Override
        public void callBack(String text, int Id) {
            order.setText(text);
            orderId = Id;
            page = 1;
            ll_loading.setVisibility(View.VISIBLE);
            RequestData("", "");
        }

        @Override
        public void close() {
            findViewById(R.id.mainLayout).setBackgroundDrawable(null);
        }
    };


    /**
     * One listener serves the header buttons and the three items inside the map-button popup,
     * which is why the popup items are registered with this same onClick.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.btn_search:
                    Intent keyintent = new Intent(GrouplistActivity.this, HousemainActivity.class);
                    keyintent.putExtra("what", HousemainActivity.KEYWORD);
                    keyintent.putExtra(KeyWordFragment.SHARETYPE, "GroupList");
                    startActivityForResult(keyintent, 1010);
                    break;
                case R.id.btn_map:
                    // The popup is built once, on first use, and reused after that. Its width is
                    // 3.5 times the map button's width, so a 40 px button gives a 140 px popup.
                    if (popupWindow == null) {
                        View popView = LayoutInflater.from(GrouplistActivity.this).inflate(R.layout.grouplist_pop_item, null);
                        popView.findViewById(R.id.ll_popgroup).setOnClickListener(onClick);
                        popView.findViewById(R.id.ll_popshare).setOnClickListener(onClick);
                        popView.findViewById(R.id.ll_popadd).setOnClickListener(onClick);
                        popupWindow = new PopupWindow(popView, imageViewMap.getWidth() * 7 / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                findViewById(R.id.mainLayout_large).setBackgroundColor(Color.TRANSPARENT);
                            }
                        });
                        popupWindow.setOutsideTouchable(true);
                        // A background drawable is set so that touches outside the popup can
                        // dismiss it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setFocusable(true);
                    }

                    // The same button toggles the popup. While it shows, the larger layout is
                    // dimmed with black at alpha 125, and the dismiss listener clears that back to
                    // transparent.
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(imageViewMap, 0, 0);
                        findViewById(R.id.mainLayout_large).setBackgroundColor(0xff000000);
                        findViewById(R.id.mainLayout_large).getBackground().setAlpha(125);
                    } else {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.assortment:
                    // The main layout is dimmed before the category popup opens; the callback's
                    // close method removes the dimming.
                    findViewById(R.id.mainLayout).setBackgroundColor(0xff000000);
                    findViewById(R.id.mainLayout).getBackground().setAlpha(125);
                    classifyManager.setLevelCallBackInterface(levelCallBackInterface).showLevelPop(v, assortment);
                    break;
                case R.id.order:
                    findViewById(R.id.mainLayout).setBackgroundColor(0xff000000);
                    findViewById(R.id.mainLayout).getBackground().setAlpha(125);
                    orderPopWindowsManager.setPoPWindowCallback(poPWindowCallback).showPopWindow(v, orderList, (TextView) findViewById(R.id.order));
                    break;

                case R.id.ll_popgroup:
                    // An empty user name means no one is logged in, so the login screen opens
                    // instead of the user's own group list.
                    if (new PublicUtils(getApplicationContext()).getUserName().equals("")) {
                        Intent intentLogin = new Intent(GrouplistActivity.this, UsernameLogin.class);
                        startActivity(intentLogin);
                    } else {
                        Intent intentmGroup = new Intent(GrouplistActivity.this, SubPageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("what", SubPageActivity.MYGROUP);
                        intentmGroup.putExtras(bundle);
                        startActivity(intentmGroup);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popshare:
                    // Sharing waits until a first load has supplied the share image; the pick from
                    // the share menu then comes back through shareInterface to toShare.
                    if (ISCOMPLETELOADDATA) {
                        mShareUtils.showShare(2, "");
                    } else {
                        Toast.makeText(GrouplistActivity.this, "数据正在加载。。。", Toast.LENGTH_LONG).show();
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.ll_popadd:
                    // The old shortcut is removed before a new one is added, and "duplicate" is
                    // false, so repeated taps leave a single "我的团购" shortcut.
                    deleteShortCut(GrouplistActivity.this, "我的团购");
                    creatShortCut(GrouplistActivity.this, "我的团购", R.drawable.menu_shopping);
                    Toast.makeText(GrouplistActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                    break;
            }
        }
    };


    /**
     * 创建桌面快捷方式
     *
     * @param activity
     * @param shortcutName
     * @param resourceId
     */
    public void creatShortCut(Activity activity, String shortcutName, int resourceId) {
        // The shortcut launches this activity as a launcher entry with a "message" extra and no
        // storeID, so it opens the unfiltered list.
        Intent intent = new Intent(this, GrouplistActivity.class);
        intent.putExtra("message", "桌面");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(activity
                .getApplicationContext(), resourceId);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        activity.sendBroadcast(shortcutintent);
    }

    /**
     * Removal matches on the name and on a launch intent built the same way as in creatShortCut.
     */
    public void deleteShortCut(Activity activity, String shortcutName) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");

        // 快捷方式名称

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        Intent intent1 = new Intent(this, GrouplistActivity.class);
        intent1.putExtra("message", "桌面");
        intent1.setAction(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
        activity.sendBroadcast(shortcut);
    }


    /**
     * Uses mShareName, which shareInterface sets just before this is called. The "复制链接" option
     * copies the city's /tuan link. Any other option opens ShareActivity with that link, a title
     * made from the city name, and the image from the first loaded row.
     */
    private void toShare() {
        if (mShareName.equals("复制链接")) {
            utils.copy("http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/tuan");
            CustomToast.showToast(this, "复制成功！");
        } else {
            Intent intent = new Intent(GrouplistActivity.this, ShareActivity.class);
            intent.putExtra(ShareActivity.SHARENAME, mShareName);
            intent.putExtra(ShareActivity.NEWSTITLE, new PublicUtils(getApplicationContext()).getCityName() + "团购又有新单啦！猛戳连接去看看吧~~");//分享标题
            intent.putExtra(ShareActivity.SHAREURL, "http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/tuan");//分享连接
            intent.putExtra(ShareActivity.SHAREIMGURL, mShareImageUrl);//分享图片连接
            intent.putExtra(ShareActivity.SHAREIMG, "");//指定图片
            intent.putExtra(ShareActivity.SHAREINTRO, "");//分享简介
            startActivity(intent);
        }
    }

    /**
     * Set by setListData after the first non-empty load, and checked by the share menu item.
     */
    private boolean ISCOMPLETELOADDATA;
    private PopupWindow popupWindow;
    private ShareUtils mShareUtils;


    /**
     * Receives the share option the user chose and starts the share at once; close does nothing.
     */
    private ShareInterface shareInterface = new ShareInterface() {
        @Override
        public void shareName(String name) {
            mShareName = name;
            toShare();
        }

        @Override
        public void close() {

        }
    };


    /**
     * Holds the activity through a weak reference, so a reply that arrives after the activity is
     * collected is dropped. What 0 carries the reply string; -1 is a network failure and -2 a
     * connection or parse failure.
     */
    static class MyHandler extends Handler {

        WeakReference<GrouplistActivity> ref;

        public MyHandler(GrouplistActivity activity) {
            ref = new WeakReference<GrouplistActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GrouplistActivity activity = ref.get();

            if (activity != null) {
                // Cleared before any branch, so any reply, success or failure, allows the next
                // load-more.
                activity.isLoadingMore = false;
                switch (msg.what) {
                    case 0:
                        activity.ll_loading.setVisibility(View.GONE);
                        String result = (String) msg.obj;
                        BaseCallBackEntity entity = JsonUtils.result(result, I_GroupListEntity.class);
                        if (entity == null) {
                            // A reply that cannot be parsed is handled right away as a -2 failure
                            // by calling handleMessage directly, without posting a new message.
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        // Only code 1000 updates the screen. A count of 0 shows the empty text and
                        // hides the list instead of calling setListData.
                        if (entity.getMessageList().getCode() == 1000) {
                            if (entity.getCount() != 0) {
                                activity.isRecored = false;
                                activity.setListData((I_GroupListEntity) entity);
                                activity.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                            } else {
                                activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                activity.mListView.setVisibility(View.GONE);
                            }
                        }

                        break;
                    case -1:
                        activity.mListView.onRefreshComplete();
                        activity.ll_loading.setVisibility(View.GONE);
                        if (activity.isRecored) {
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                        activity.findViewById(R.id.mainLayout).setBackgroundDrawable(null);
                        Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                        // Takes back the page++ done by a load-more that failed, so the next
                        // attempt asks for the same page. Page 1 is never decremented.
                        if (activity.page > 1) activity.page--;
                        break;
                    case -2:
                        activity.mListView.onRefreshComplete();
                        activity.ll_loading.setVisibility(View.GONE);
                        if (activity.isRecored) {
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        if (activity.page > 1) activity.page--;
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any reply still queued for this activity. The field is then set to null, and
        // MyHandler ignores the activity once it has been collected.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }
        super.onDestroy();
    }

}
