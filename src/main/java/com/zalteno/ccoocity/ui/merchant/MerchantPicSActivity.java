/*
 * Shows a merchant's photo albums as a paged list with two albums per row, loaded through a socket
 * request layer. Each request is built by creatParams from the city id, store id, Page and
 * pagesize, sent through SocketManager2, and answered as a message to MyHandler, which clears the
 * in-flight guard and passes reply text to parsernewspage. The parser appends to or replaces the
 * entries in online, switches the footer, loading and error layouts, and notifies MyBaseAdapter,
 * which pairs entries into rows. The flags request, falsepun and onLoada are shared by scrolling,
 * refresh and reply handling, and are set before each request is sent. Tapping an album opens a
 * photo viewer with a second request string built by creatmore.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantPicSActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
    /**
     * Store id read from the launching intent, 0 when the extra is absent; sent as storeID in both
     * request kinds.
     */
    private int shangjia_id = 0;
    private String shangName = "";
    private TextView tv_title,tv_title_aaa;
    private ImageView tv_back_online;
    private Button button_user_recfull;
    private XListView onlinelist;
    /**
     * 1-based page sent as curPage; the failure paths step it back by one while it is above 1.
     */
    private int Page = 1;
    private int pagesize = 20;
    /**
     * True while the screen is alive; MyHandler ignores every reply once onDestroy sets it false.
     */
    private boolean exit = true;
    /**
     * Albums loaded so far, in reply order; the adapter reads them two per row.
     */
    private ArrayList<MerchantOnlinInfo> online = new ArrayList<MerchantOnlinInfo>();
    private LinearLayout news_ll_fault_newflat,load_layout_newflat;
    private MyBaseAdapter adapter;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private MyHandler handler = new MyHandler(this);
    /**
     * Set by refresh and reload so that the next non-empty successful reply clears online before
     * appending, replacing the list instead of extending it.
     */
    private boolean onLoada = false;
    private int cityid;
    private TextView textView_newflat_tishi;
    private View footView;
    /**
     * True while more pages may exist; a short or empty page clears it, and scroll paging only
     * fires while it is true.
     */
    private boolean falsepun = true;
    /**
     * False while a request started by scrolling, refresh or reload is waiting; MyHandler sets it
     * back to true on every reply it handles.
     */
    private boolean request = true ;

    @Override
    public void onDestroy() {
        // Dropping queued messages and the handler, together with exit becoming false, keeps a
        // late reply from touching views of a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;

        }
        super.onDestroy();
        exit = false;
        loader.clearMemoryCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_list_flats);
        // The image loader is a shared singleton; it is set up through CcooApp only when nothing
        // has initialised it yet.
        loader = ImageLoader.getInstance();
        exit = true;
        if (!loader.isInited()) {
            CcooApp.initImageLoader(MerchantPicSActivity.this);
        }
        // Images are cached on disk and in memory and decoded as RGB_565, two bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
        textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
        load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
        news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);//显示错误布局
        tv_back_online = (ImageView) findViewById(R.id.tv_back_online);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_aaa = (TextView) findViewById(R.id.tv_title_aaa);
        button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
        onlinelist = (XListView)findViewById(android.R.id.list);
        onlinelist.setPullLoadEnable(true);
        // The footer holds the loading row ll_load and the all-loaded text tv_full, which the
        // scroll listener and the parser toggle.
        addFootView();
        adapter = new MyBaseAdapter();
        onlinelist.setAdapter(adapter);
        button_user_recfull.setText("返回商家主界面");
        button_user_recfull.setOnClickListener(this);
        tv_back_online.setOnClickListener(this);
        onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads the next page only when scrolling has stopped on the last list position,
                // which is the footer, no request is waiting and more pages may exist.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && request && falsepun) {
                    request = false;
                    footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                    footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
                    // The next page is derived from the entries held: 20 held gives (20+19)/20+1 =
                    // 2, 25 held gives (25+19)/20+1 = 3, none gives 1.
                    Page = (online.size() + pagesize - 1) / pagesize + 1;
                    manager.request(creatParams(0), 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
        onlinelist.setXListViewListener(this);
        // The error layout acts as tap-to-retry, reloading from page 1 behind the loading layout.
        news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                news_ll_fault_newflat.setVisibility(View.GONE);
                load_layout_newflat.setVisibility(View.VISIBLE);
                Page = 1;
                manager.request(creatParams(0), 0);
                Toast.makeText(MerchantPicSActivity.this, "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
            }
        });
        // Empty listeners make these layouts clickable, so taps on them are consumed instead of
        // reaching the list beneath.
        load_layout_newflat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // City id is sent as siteID in every request.
        cityid = new PublicUtils(this).getCityId();
        Intent intent = getIntent();
        if(intent != null){
            shangjia_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
            shangName = intent.getStringExtra("shangName");
        }
        tv_title_aaa.setText("商家相册");
        // The merchant name is shortened by getTextSplit with a "..." suffix before it becomes the
        // title.
        tv_title.setText(utils.getTextSplit(shangName, 6, 8, 10, "..."));
        // The manager is given the handler, so replies arrive as messages on MyHandler; the first
        // page is requested at once.
        manager = new SocketManager2(handler);
        manager.request(creatParams(0),0);
    }

    @Override
    public void onClick(View view) {
          // Both the bottom button and the back arrow just close the screen.
          switch (view.getId()){
              case R.id.button_user_recfull:// 返回商家主界面
              case R.id.tv_back_online:
                  finish();
                  break;
          }
    }
    private void addFootView() {
        // The footer is added only once; the parser calls this after every successful page.
        if(onlinelist.getFooterViewsCount() == 0){
            footView = LayoutInflater.from(this).inflate(R.layout.footview,null);
            onlinelist.addFooterView(footView);
        }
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

    @Override
    public void onRefresh() {
        // Ignored while a request is waiting. falsepun is reset so paging resumes, and onLoada
        // makes the reply replace the list; an empty reply leaves the old list in place.
        if(request) {
            falsepun = true;
            onLoada = true;
            request = false;
            onLoad();
            Page = 1;
            manager.request(creatParams(0), 0);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 400 for request code 1001 reloads from page 1 the same way as
        // pull-to-refresh, but also shows the loading layout and hides the tip and error layouts.
        if (resultCode == 400 && requestCode == 1001) {
            if(request){
                load_layout_newflat.setVisibility(View.VISIBLE);
                textView_newflat_tishi.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.GONE);
                falsepun = true;
                onLoada = true;
                request = false;
                onLoad();
                Page = 1;
                manager.request(creatParams(0), 0);
            }
        }
    }
    @Override
    public void onLoadMore() {
        onLoad();
    }
    /**
     * Sets the list's refresh-time text to the current date and time.
     */
    private void onLoad() {
        Date time = new Date();
        String  strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
        onlinelist.setRefreshTime(strtime);
    }

    /**
     * Builds the album-list JSON from the current Page and pagesize and wraps it under the method
     * name PHSocket_GetStorePhotosList; a JSONException is logged and the body is built from
     * whatever fields were put.
     */
    private String creatParams(int type) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("storeID",shangjia_id );
            jo.put("curPage", Page);
            jo.put("pageSize", pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetStorePhotosList", jo);
        return params;
    }
    /**
     * Asks for one album's images as a single page: curPage is fixed at 1 and pasize is the
     * album's picture count, so an album of 37 pictures requests curPage 1 with pageSize 37.
     */
    private String creatmore(int photoID, int pasize) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("storeID",shangjia_id );
            jo.put("photoID",photoID );
            jo.put("curPage", 1);
            jo.put("pageSize",pasize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetStoreImagesList", jo);
        return params;
    }
    /**
     * A reply counts as successful only when MessageList.code is 1000; the album entries are read
     * from ServerInfo.
     */
    private void parsernewspage(String result) {
        if (result != null) {
            try {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
                    load_layout_newflat.setVisibility(View.GONE);
                    JSONArray picarray = newsobject.optJSONArray("ServerInfo");
                    if (picarray != null && picarray.length() > 0) {
                        // The list is cleared only once new entries have arrived, so a refresh
                        // that fails or returns nothing keeps what was shown.
                        if (onLoada) {
                            online.clear();
                            onLoada = false;
                        }
                        ArrayList<MerchantOnlinInfo> datapic = MerchantOnlinInfo.getArrayListPic(picarray);
                        online.addAll(datapic);
                        addFootView();
                        adapter.notifyDataSetChanged();
                        // A page of any length other than pagesize is taken as the last page.
                        if(datapic.size() != pagesize){
                            falsepun = false;
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty page ends paging: with entries already shown the footer
                        // switches to the all-loaded text, and with none the tip text is shown
                        // instead.
                        onLoada = false;
                        if (online.size() > 0) {
                            footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                            footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                            falsepun = false;
                        } else{
                            textView_newflat_tishi.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(MerchantPicSActivity.this, "已加载全部数据", Toast.LENGTH_SHORT).show();
                    }
                } else {// 返回code没有正常
                    // On any other code the page is stepped back, and the error layout replaces
                    // the loading layout only when nothing is shown, so loaded albums stay
                    // visible.
                    onLoada = false;
                    if (Page > 1) Page--;
                    if (online.size() == 0) {
                        load_layout_newflat.setVisibility(View.GONE);
                        news_ll_fault_newflat.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(MerchantPicSActivity.this, "数据下载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Unparseable reply text is handled like a failure code but without a toast.
                if (online.size() == 0) {
                    load_layout_newflat.setVisibility(View.GONE);
                    news_ll_fault_newflat.setVisibility(View.VISIBLE);
                }
                onLoada = false;
                if (Page > 1) Page--;
                e.printStackTrace();
            }
        } else {//返回的字符串为null 数据获取失败
            // A null reply is handled the same way, also without a toast.
            if (online.size() == 0) {
                load_layout_newflat.setVisibility(View.GONE);
                news_ll_fault_newflat.setVisibility(View.VISIBLE);
            }
            onLoada = false;
            if (Page > 1) Page--;
        }
    }

    private  SocketManager2 manager;
    /**
     * Static, holding the activity weakly, so queued replies do not keep a finished activity
     * alive.
     */
    private static class MyHandler extends Handler {
        WeakReference<MerchantPicSActivity> ref;
        public MyHandler(MerchantPicSActivity activity) {
            ref = new WeakReference<MerchantPicSActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            MerchantPicSActivity activity = ref.get();
            if (activity != null) {
                if (activity.exit) {
                    String result = null;
                    activity.onlinelist.stopRefresh();
                    // Negative codes are transport failures; the page is stepped back only if a
                    // request was waiting and Page is above 1. request becomes true on every
                    // handled message so the next scroll or refresh may send.
                    if (msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
                    activity.request = true;
                    switch (msg.what) {
                        // The two failure codes differ only in their toast text.
                        case -1:// 网络不可用
                            Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                            activity.onLoada = false;
                            if (activity.online.size() == 0) {
                                activity.load_layout_newflat.setVisibility(View.GONE);
                                activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                            }
                            break;
                        case -2:
                            Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                            activity.onLoada = false;
                            if (activity.online.size() == 0) {
                                activity.load_layout_newflat.setVisibility(View.GONE);
                                activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Code 0 carries the reply string in obj; the parser does its own rollback
                        // on failure.
                        case 0:
                            result = (String) msg.obj;// 服务器返回的页面
                            activity.parsernewspage(result);
                            break;
                    }
                }
            }
        }

    }

    /**
     * Caches the views of one row: two album cells, each with picture, count and name.
     */
    public   class MyHolder{
        private RelativeLayout rela_picitem_tuji01,rela_picitem_tuji02;
        private ImageView imageView_xiangce_item01,imageView_xiangce_item02;
        private TextView textView_xiangce_num01,textView_xiangce_name01,textView_xiangce_num02,textView_xiangce_name02;
    }

    class MyBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {//获得数据条目数
            // Row count is n/2 rounded up: 4 entries give 2 rows, 5 give 3.
            if (online.size() % 2 == 0)
                return online.size() / 2;
            else
                return (online.size() / 2 + 1);
        }

        @Override
        public Object getItem(int position) {//获得Item数据
            // Rows hold two entries each, so getView reads online directly instead of using this.
            return "";
        }

        @Override
        public long getItemId(int position) {//获得itemID
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {//获得View对象
            MyHolder holder = new MyHolder();
            final int post = position ;
            // The typeface from font/sys.ttf is applied only when a row is first inflated;
            // recycled rows keep the one they already have.
            Typeface tf  = Typeface.createFromAsset(getAssets(),"font/sys.ttf");
            if (convertView == null ) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.merchant_list_pic_item, parent,false);
                holder.rela_picitem_tuji01 = (RelativeLayout)convertView.findViewById(R.id.rela_picitem_tuji01);
                holder.imageView_xiangce_item01 = (ImageView)convertView.findViewById(R.id.imageView_xiangce_item01);
                holder.textView_xiangce_num01 = (TextView)convertView.findViewById(R.id.textView_xiangce_num01);
                holder.textView_xiangce_num01.setTypeface(tf);
                holder.textView_xiangce_name01 = (TextView)convertView.findViewById(R.id.textView_xiangce_name01);
                holder.textView_xiangce_name01.setTypeface(tf);
                holder.rela_picitem_tuji02 = (RelativeLayout)convertView.findViewById(R.id.rela_picitem_tuji02);
                holder.imageView_xiangce_item02 = (ImageView)convertView.findViewById(R.id.imageView_xiangce_item02);
                holder.textView_xiangce_num02 = (TextView)convertView.findViewById(R.id.textView_xiangce_num02);
                holder.textView_xiangce_num02.setTypeface(tf);
                holder.textView_xiangce_name02 = (TextView)convertView.findViewById(R.id.textView_xiangce_name02);
                holder.textView_xiangce_name02.setTypeface(tf);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder)convertView.getTag();
            }
                // A row shows entries 2*position and 2*position+1 unless the count is odd and this
                // is the last row. With 5 entries, row 2 shows only entry 4, and its second cell
                // becomes INVISIBLE so it still takes up its space.
                if (online.size() % 2 == 0 || position != getCount() - 1) {// 如果不是基数条
                    holder.rela_picitem_tuji02.setVisibility(View.VISIBLE);
                    loader.displayImage(online.get(2 * position).getPicture(), holder.imageView_xiangce_item01,options);
                    holder.textView_xiangce_num01.setText(online.get(2 * position).getNum()+"");
                    holder.textView_xiangce_name01.setText(online.get(2 * position).getTitle());
                    loader.displayImage(online.get(2 * position + 1).getPicture(), holder.imageView_xiangce_item02,options);
                    holder.textView_xiangce_num02.setText(online.get(2 * position + 1).getNum()+"");
                    holder.textView_xiangce_name02.setText(online.get(2 * position + 1).getTitle());
                } else {
                    holder.rela_picitem_tuji02.setVisibility(View.INVISIBLE);
                    loader.displayImage(online.get(2 * position).getPicture(), holder.imageView_xiangce_item01,options);
                    holder.textView_xiangce_num01.setText(online.get(2 * position).getNum()+"");
                    holder.textView_xiangce_name01.setText(online.get(2 * position).getTitle());
                }
            // Listeners are set again on every bind, so a recycled row opens the albums at its
            // current position, captured in post.
            holder.rela_picitem_tuji01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MerchantPicSActivity.this, BbsPhotoShowActivity.class);
                    intent.putExtra("title","商家相册");
                    // The viewer gets a ready-made request string for the album's images rather
                    // than the album id.
                    intent.putExtra("creatmore",creatmore(online.get(2 *post).getPhotoId(),online.get(2 *post).getNum()));
                    startActivity(intent);
                }
            });
            holder.rela_picitem_tuji02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MerchantPicSActivity.this, BbsPhotoShowActivity.class);
                    intent.putExtra("title","商家相册");
                    intent.putExtra("creatmore",creatmore(online.get(2 *post+1).getPhotoId(),online.get(2 *post+1).getNum()));
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
