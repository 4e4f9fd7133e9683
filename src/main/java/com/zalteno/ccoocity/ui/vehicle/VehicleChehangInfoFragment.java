/*
 * Shows one used-car dealer's detail page: onCreate reads the dealer id and prepares the image
 * loader, request manager and share tool, and onCreateView binds the views, wires listeners and
 * sends a single socket request. The reply comes back through MyHandler to setparJson, which
 * parses it into entity and calls inti to fill the text fields, the photo pager and the list of
 * the dealer's other listings. The click handlers, the pager adapter and the list adapter all read
 * the shared entity and shoeptoho fields, so most clicks assume a successful reply has already
 * arrived. A retry layout re-sends the same request, and the exit flag stops late replies from
 * touching views once the fragment is destroyed.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

//车行详情
public class VehicleChehangInfoFragment extends Fragment implements
        View.OnClickListener {
    private TextView tv_back;
    private TextView tv_report_rentout;
    private TextView tv_title;
    private ImageView btn_map;//分享
    private ImageView imageView_rentout_messge, imageView_rentout_tel;//短信，打电话
    private TextView textView_rentout_name;//联系人
    private TextView textView_rentout_tel;//电话
    private RelativeLayout elati_flats_xlp;//图集
    private ViewPager imageView_flats_xlp;//图集分页
    private TextView textView_tuji_sum;//图集总数
    private TextView textView_rentout_title;//标题
    private TextView textView_rentout_introduce;//详细介绍
    private TextView textView_rentout_user01, textView_rentout_user02,
            textView_rentout_user03, textView_rentout_user031,
            textView_rentout_user04, textView_rentout_user05;//用户信息
    private LinearLayout linea_no_gson01;//更多信息
    private TextView textView_rentout_geng01;
    private MysoclListview listview_rentout_chehang01;//您可能感兴趣的
    private LinearLayout load_layout_house;
    private LinearLayout news_ll_fault_house;
    private ScrollView scrollView_house;//滚动条
    private LinearLayout linear_rentout_user_idds;
    private TextView textView_rentout_user_idds;
    private  DisplayImageOptions options;
    private ImageLoader loader;
    /**
     * Gearbox labels indexed by the listing's gearbox code minus one, so code 1 gives "手动", 2
     * gives "自动" and 3 gives "手自一体"; code 0 means no gearbox text is shown.
     */
    private String[] biansus=new String[]{"手动","自动","手自一体"};

    @Override
    public void onDestroy() {
        //移除消息队列，释放资源
        if (handler != null) {
            // Drops any reply still queued for this handler, so setparJson is not run against
            // views of a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
        // Cleared after super.onDestroy so that a message which still reaches MyHandler fails its
        // exit check and is ignored.
        exit = false;
    }

    /**
     * Gate checked by MyHandler before it touches any view; it is true from onCreate until
     * onDestroy.
     */
    private boolean exit = true;
    /**
     * Built as a field initializer, so it already exists when onCreate passes it to
     * SocketManager2.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader=ImageLoader.getInstance();
        Intent intent=getActivity().getIntent();
        if (intent!=null){
            // The dealer id comes from the hosting activity's intent rather than fragment
            // arguments; if the extra is absent it stays 0 and that value is still sent in the
            // request.
            chehangid=intent.getIntExtra("chehangid",0);
        }
        // Initializes the shared image loader on demand so both the pager and the list adapter can
        // call displayImage.
        if (!loader.isInited()){
            CcooApp.initImageLoader(getActivity());
        }
        // Caches on disc and in memory, shows a placeholder drawable when a URL is empty, and
        // decodes to RGB_565, which uses two bytes per pixel instead of four.
        this.options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .showImageForEmptyUri(R.drawable.ersouf_housing)
                .cacheInMemory()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        exit = true;
        
        cityId = new PublicUtils(getActivity()).getCityId();
        // The manager posts its results to this handler; MyHandler reads case 0 as a reply whose
        // obj is the JSON string.
        manager = new SocketManager2(handler);
        shareTool = new ShareDialogTool(getActivity(), getActivity(), 240, 0);
        
    }

    private SocketManager2 manager;
    View view;
    private mypageAdapter pagedapter;//图集
    private MyListAdapter1 MyGridA1;//推荐信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.vehicle_chehang_info_fragment, container, false);
        // The order matters: init looks up every view, initialize and setting use them, monitor
        // attaches listeners, and post goes last so a reply cannot arrive before the adapters are
        // set.
        init();
        // 初始化操作
        initialize();
        // 一些配置
        setting();
        // 监听
        monitor();
        //网络请求
        post();
        return view;
    }

    private void init() {
        scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
        //标题栏控件
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_map = (ImageView) view.findViewById(R.id.btn_map);
        // The map slot in the title bar is reused as the share button; its click goes to the share
        // branch of onClick.
        btn_map.setBackgroundResource(R.drawable.pointpop_select);
        btn_map.setVisibility(View.VISIBLE);
        btn_search = (ImageView) view.findViewById(R.id.btn_search);
        btn_search.setVisibility(View.VISIBLE);
        // The search slot is reused as an edit button that opens the publish screen.
        btn_search.setBackgroundResource(R.drawable.btn_edit);

        //联系方式
        imageView_rentout_messge = (ImageView) view.findViewById(R.id.imageView_rentout_messge);
        imageView_rentout_tel = (ImageView) view.findViewById(R.id.imageView_rentout_tel);
        textView_rentout_name=(TextView)view.findViewById(R.id.textView_rentout_name);
        textView_rentout_tel=(TextView)view.findViewById(R.id.textView_rentout_tel);

        //LOGO图集
        elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);
        imageView_flats_xlp = (ViewPager) view.findViewById(R.id.imageView_flats_xlp);
        textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);

        //TITLE简介
        textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);
        textView_rentout_introduce = (TextView) view.findViewById(R.id.textView_rentout_introduce);
        textView_rentout_user01 = (TextView) view.findViewById(R.id.textView_rentout_user01);
        textView_rentout_user02 = (TextView) view.findViewById(R.id.textView_rentout_user02);
        textView_rentout_user03 = (TextView) view.findViewById(R.id.textView_rentout_user03);
        textView_rentout_user031 = (TextView) view.findViewById(R.id.textView_rentout_user031);
        textView_rentout_user04 = (TextView) view.findViewById(R.id.textView_rentout_user04);
        textView_rentout_user05 = (TextView) view.findViewById(R.id.textView_rentout_user05);
        linear_rentout_user_idds = (LinearLayout) view.findViewById(R.id.linear_rentout_user_idds);
        textView_rentout_user_idds = (TextView) view.findViewById(R.id.textView_rentout_user_idds);

        //展示更多信息
        linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
        textView_rentout_geng01 = (TextView) view.findViewById(R.id.textView_rentout_geng01);
        listview_rentout_chehang01 = (MysoclListview) view.findViewById(R.id.listview_rentout_chehang01);
        //举报
        tv_report_rentout = (TextView) view.findViewById(R.id.tv_report_rentout);


        //加载數據，重新加载
        load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
        news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
    }

    private void initialize() {
        // Fixed title "二手车行"; the dealer's own name is shown later in the body by inti.
        tv_title.setText("二手车行");
        btn_search.setBackgroundResource(R.drawable.btn_edit);
        // Zero divider height so rows sit flush inside the scroll view.
        listview_rentout_chehang01.setDividerHeight(0);
    }

    private void setting() {
        // On screens at least 720 pixels wide, the gallery is set to 30% of screen height, e.g. a
        // 1280-pixel-high screen gets a 384-pixel gallery; narrower screens keep the layout
        // height.
        if (CcooApp.mScreenWidth >= 720) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) elati_flats_xlp.getLayoutParams();
            params.height = (int) (CcooApp.mScreenHeight * 0.3);
            elati_flats_xlp.setLayoutParams(params);
        }
        // Both adapters are attached while entity is still null, so each reports zero items until
        // inti calls notifyDataSetChanged.
        MyGridA1 = new MyListAdapter1();
        listview_rentout_chehang01.setAdapter(MyGridA1);
        pagedapter = new mypageAdapter();
        imageView_flats_xlp.setAdapter(pagedapter);
    }

    private void monitor() {
        tv_back.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        imageView_rentout_messge.setOnClickListener(this);
        imageView_rentout_tel.setOnClickListener(this);
        linear_rentout_user_idds.setOnClickListener(this);
        textView_rentout_geng01.setOnClickListener(this);
        tv_report_rentout.setOnClickListener(this);
        // Both the loading layout and the retry layout take clicks; only the retry layout has a
        // branch in onClick.
        load_layout_house.setOnClickListener(this);
        news_ll_fault_house.setOnClickListener(this);

        //分页图集
        imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Remembered so a tap on a gallery image opens the full-screen viewer at the page
                // being shown.
                currentPage = arg0;
                // Counter is one-based, e.g. index 2 of 5 images shows "3/5".
                textView_tuji_sum.setText((arg0 + 1) + "/" + shoeptoho.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        //猜你喜欢的条目跳转
        listview_rentout_chehang01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped listing in its own detail screen, passing that listing's ID and
                // its category PID read from entity at the same position the adapter used.
                Intent rentoutIntent = new Intent(getActivity(), MymainActivity.class);
                rentoutIntent.putExtra("what", MymainActivity.USEDCARINFO);
                rentoutIntent.putExtra(UsedCarInfoFragment.ESFID, entity.getServerInfo().getTrafficInfoList().get(position).getID());
                rentoutIntent.putExtra("leibieid", entity.getServerInfo().getTrafficInfoList().get(position).getPID());
                startActivity(rentoutIntent);
            }
        });
    }

    private void post() {
        // Request code 0; the failure path and the retry button both lead back to this same
        // request.
        manager.request(creatParams(), 0);
    }

    private String creatParams() {
        // Request body is a JSON object holding the city id and the dealer id; a JSONException is
        // only printed, so the parameters may then be incomplete.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityId);
            jo.put("chID", chehangid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the body with the socket method name so the server returns this dealer's detail.
        String params = Parameter.createnewsParam(
                "PHSocket_GetCheHangInfo", jo);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_ll_fault_house:
                // Retry: shows the loading layout again, hides the error layout and re-sends the
                // identical request.
                load_layout_house.setVisibility(View.VISIBLE);
                news_ll_fault_house.setVisibility(View.GONE);
                manager.request(creatParams(), 0);
                break;
            case R.id.imageView_rentout_tel:
                // Uses ACTION_DIAL, which opens the dialer with the number filled in but does not
                // place the call; an empty number shows a "无号码" toast instead.
                if (!"".equals(entity.getServerInfo().getInfo().get(0).getCHTel())&&entity.getServerInfo().getInfo().get(0).getCHTel().length()!=0){
                    Uri uri1 = Uri.parse("tel:" + entity.getServerInfo().getInfo().get(0).getCHTel());
                    Intent intentTel = new Intent(Intent.ACTION_DIAL, uri1);
                    getActivity().startActivity(intentTel);
                }else {
                    Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageView_rentout_messge:
                if (!"".equals(entity.getServerInfo().getInfo().get(0).getCHTel()) && entity.getServerInfo().getInfo().get(0).getCHTel().length() != 0) {
                    // The "smsto:" URI with ACTION_SENDTO opens a messaging app addressed to the
                    // dealer's number.
                    Uri smsToUri = Uri.parse("smsto:" + entity.getServerInfo().getInfo().get(0).getCHTel());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView_rentout_geng01:
                Intent cariIntent = new Intent(getActivity(), MymainActivity.class);
                cariIntent.putExtra("what", MymainActivity.CHEHANGCAR);
                // Lists all vehicles of this dealer by passing its user name to the main activity.
                cariIntent.putExtra("userName", entity.getServerInfo().getInfo().get(0).getUserName());
                startActivity(cariIntent);
                break;
            case R.id.tv_report_rentout:
                Intent reportintent = new Intent(getActivity(), ReportActivity.class);
                reportintent.putExtra("theirID", chehangid);
                // Passes the dealer id and report type 7 to the report screen.
                reportintent.putExtra("theirType", 7);
                startActivity(reportintent);
                break;
            // 标题栏
            case R.id.btn_search:
                Intent mreleamainIntent = new Intent(getActivity(),ReleasemainActivity.class);
                mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
                startActivity(mreleamainIntent);
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.btn_map:
                // Share only runs after a successful reply has filled entity; otherwise a "please
                // wait" toast is shown.
                if (entity != null && entity.getServerInfo() != null && entity.getServerInfo().getInfo() != null
                        && entity.getServerInfo().getInfo().size() > 0) {
                    String sharetitle = entity.getServerInfo().getInfo().get(0).getTitle();
                    // The share link is built from the current city's host plus a fixed path, not
                    // from the dealer id.
                    String shareurl = "http://" + new PublicUtils(getActivity().getApplicationContext()).getCityUrl() + "/post/cheliang/#1";
                    String shareimgurl = "";
                    // The first gallery image is used as the share thumbnail when the dealer has
                    // any photos; otherwise an empty image URL is passed.
                    if (shoeptoho.size() > 0) {
                        shareimgurl = shoeptoho.get(0);
                    }
                    String sharecon = entity.getServerInfo().getInfo().get(0).getInfo();
                    shareTool.show(sharetitle, shareurl, shareimgurl,sharecon);
                }else {
                    Toast.makeText(getActivity(),"数据下载中请稍后", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_rentout_user_idds:
                // The map field holds "longitude,latitude", e.g. "120.15,30.28" sends LON "120.15"
                // and LAT "30.28"; an empty field shows "未设置坐标" instead of opening the map.
                if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0).getMap())) {
                    Intent intent = new Intent(getActivity(), LocationMapActivity.class);
                    intent.putExtra("CONTENT", entity.getServerInfo().getInfo().get(0).getCHName());//名称
                    intent.putExtra("ADDRESS", entity.getServerInfo().getInfo().get(0).getCHAddr());//地址
                    String sendLon = entity.getServerInfo().getInfo().get(0).getMap().split(",")[0];
                    String sendLat = entity.getServerInfo().getInfo().get(0).getMap().split(",")[1];
                    intent.putExtra("LON", sendLon);//经度
                    intent.putExtra("LAT", sendLat);//纬度
                    intent.putExtra("TITLE", "车行地图");//标题
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "未设置坐标", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void setparJson(String strjson) {
        if (strjson != null) {
            // Parses the raw reply into a JsonVehicleDeta; a reply code of 1000 is the only one
            // that fills the page.
            entity = JsonMyVehicle.result(strjson, JsonVehicleDeta.class);
            if (entity != null) {
                if (entity.getMessageList().getCode() == 1000) {
                    //解析数据
                    inti(entity);
                }else {
                    // Each failure path does the same three things: hides the loading layout,
                    // shows the retry layout and toasts "数据请求失败".
                    load_layout_house.setVisibility(View.GONE);
                    news_ll_fault_house.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                }

            } else {
                load_layout_house.setVisibility(View.GONE);
                news_ll_fault_house.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            load_layout_house.setVisibility(View.GONE);
            news_ll_fault_house.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Share dialog built in onCreate and shown from the share branch of onClick.
     */
    ShareDialogTool shareTool;//分享工具
    private int cityId;//城市id
    private int chehangid = 0;

    /**
     * Index of the gallery page being shown, updated by the page-change listener.
     */
    int currentPage = 0;
    //图集
    private class mypageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count follows shoeptoho, which is empty until inti fills it from the dealer's
            // image field.
            return shoeptoho.size();
        }

        @Override
        public Object instantiateItem(View arg0, final int arg1) {
            // Each page is inflated on demand and holds one image loaded asynchronously by URL.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_title_xlp, null);
            ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);
            loader.displayImage(shoeptoho.get(arg1), imageView_pic_item_tuji, options);
            imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),BbsPhotoShowActivity.class);
		    				// The whole URL list goes to the viewer together with currentPage, so
		    				// it opens on the tapped photo and can page through the rest;
		    				// ArrayList is Serializable.
		    				intent.putExtra("list", (Serializable) shoeptoho);
		    				intent.putExtra("title", "二手车行");
		    				intent.putExtra("num", currentPage);
		    				startActivity(intent);
						}
					});
            ((ViewPager) arg0).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page view the pager no longer keeps; the key object is the view itself.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged adds pages for the
            // new count but does not rebuild pages already created.
            return super.getItemPosition(object);
        }
    }

    /**
     * Last parsed reply; null until setparJson runs, and read by onClick, both adapters and the
     * list item listener.
     */
    JsonVehicleDeta entity = null;
    /**
     * Gallery image URLs in display order, also passed whole to the full-screen photo viewer.
     */
    private List<String> shoeptoho = new ArrayList<>();//图集

    /**
     * Every field is read from the first element of the info list, so this method expects the
     * reply to hold at least one dealer record.
     */
    private void inti(JsonVehicleDeta entity) {
        //标题，简介
        textView_rentout_title.setText(entity.getServerInfo().getInfo().get(0).getCHName());
        // The introduction arrives as HTML and is rendered into styled text instead of being shown
        // with raw tags.
        Spanned text1 = Html.fromHtml(entity.getServerInfo().getInfo().get(0).getCHInfo());
        textView_rentout_introduce.setText(text1);
        textView_rentout_user01.setText(entity.getServerInfo().getInfo().get(0).getCHName());
        textView_rentout_user02.setText(entity.getServerInfo().getInfo().get(0).getCHLinkMan());
        textView_rentout_name.setText(entity.getServerInfo().getInfo().get(0).getCHLinkMan());
        textView_rentout_user03.setText(entity.getServerInfo().getInfo().get(0).getCHTel());
        textView_rentout_user031.setText("("+new PublicUtils(getActivity()).getName()+")");
        // The phone line appends the name from PublicUtils in parentheses, e.g. a number with name
        // X reads "number(X)".
        textView_rentout_tel.setText(entity.getServerInfo().getInfo().get(0).getCHTel()+"("+new PublicUtils(getActivity()).getName()+")");
        textView_rentout_user04.setText(entity.getServerInfo().getInfo().get(0).getCHEmail());
        textView_rentout_user05.setText(entity.getServerInfo().getInfo().get(0).getCHQQ());
        textView_rentout_user_idds.setText(entity.getServerInfo().getInfo().get(0).getCHAddr());
        //非手机号时隐藏短信按钮
        String strtel = testtel(entity.getServerInfo().getInfo().get(0).getCHTel());
        if (strtel.length() == 11 && (strtel.startsWith("13") || strtel.startsWith("15") || strtel.startsWith("18"))) {
        } else {
            imageView_rentout_messge.setVisibility(View.GONE);
        }
        //更多
        if (entity.getServerInfo().getTrafficInfoList() == null) {
            linea_no_gson01.setVisibility(View.GONE);
        } else {
            if (entity.getServerInfo().getTrafficInfoList().size() == 0) {
                linea_no_gson01.setVisibility(View.GONE);
            }
        }
        // Makes the list adapter count the listings now that entity is set.
        MyGridA1.notifyDataSetChanged();
        //图集
        if (entity.getServerInfo().getInfo().get(0).getCHImage().length() == 0) {
            // An empty image field leaves shoeptoho untouched, so the pager has no pages and the
            // gallery is hidden below.
            arr = new String[]{""};
        } else {
            // URLs are separated by "|", which must be escaped because split takes a regex;
            // "a.jpg|b.jpg" appends two entries and the counter shows "1/2".
            arr = entity.getServerInfo().getInfo().get(0).getCHImage().split("\\|");
            for (int i = 0; i < arr.length; i++) {
                shoeptoho.add(arr[i]);
            }
        }
        if (entity.getServerInfo().getInfo().get(0).getCHImage().length() > 0) {
            elati_flats_xlp.setVisibility(View.VISIBLE);
            pagedapter.notifyDataSetChanged();
            textView_tuji_sum.setText("1/" + shoeptoho.size());
        } else {
            elati_flats_xlp.setVisibility(View.GONE);
        }

        //加载完成
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                scrollView_house.post(new Runnable() {
                    public void run() {
                        // Scrolls to the top after the content is laid out, so the page opens on
                        // the title and gallery even if the growing list moved the scroll
                        // position.
                        scrollView_house.scrollTo(0, 0);
                        load_layout_house.setVisibility(View.GONE);
                        timer.cancel();
                    }
                });
            }
        }, 10, 100);

    }

    private String testtel(String barcodeDesc) {
        // Removes every non-digit so separators such as spaces, dashes or brackets do not affect
        // the length and prefix check in inti.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(barcodeDesc).replaceAll("").trim();

    }

    private ImageView btn_search;
    /**
     * Holds the split image URLs; set to a single empty string when the dealer has no images.
     */
    private String[] arr = new String[0];

    private class MyListAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero until a reply has been parsed, and also when the reply has no listing
            // list.
            if (entity != null) {
                if (entity.getServerInfo().getTrafficInfoList() != null) {
                    return entity.getServerInfo().getTrafficInfoList().size();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated for each call and convertView is not used, so every badge
            // starts from the layout's default visibility.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_info_gengduo, parent, false);
            ImageView imageView_exchang_pic = (ImageView) view.findViewById(R.id.imageView_exchang_pic);
            TextView textView_exchang_title = (TextView) view.findViewById(R.id.textView_exchang_title);
            TextView textView_exxchang_price = (TextView) view.findViewById(R.id.textView_exxchang_price);
            TextView textView_exchang_idds = (TextView) view.findViewById(R.id.textView_exchang_idds);
            TextView textView_exchang_time = (TextView) view.findViewById(R.id.textView_exchang_time);
            TextView imageView_gone = (TextView) view.findViewById(R.id.imageView_gone);
            TextView imageView_yijiaoyi = (TextView) view.findViewById(R.id.imageView_yijiaoyi);//已交易
            TextView imageView_yipinman = (TextView) view.findViewById(R.id.imageView_yipinman);//已品满
            //数据加载
            if (CcooApp.mScreenWidth>=720){
                textView_exchang_title.setTextSize(16);
                textView_exchang_idds.setTextSize(14);
            }
            //已交易，已品满
            if (entity.getServerInfo().getTrafficInfoList().get(position).getIsStatus() == 1) {
                if (entity.getServerInfo().getTrafficInfoList().get(position).getPID() == 8) {
                    imageView_yipinman.setVisibility(View.VISIBLE);
                } else {
                    imageView_yijiaoyi.setVisibility(View.VISIBLE);
                }
            } else {
                if (entity.getServerInfo().getTrafficInfoList().get(position).getPID() == 8) {
                    imageView_yipinman.setVisibility(View.GONE);
                } else {
                    imageView_yijiaoyi.setVisibility(View.GONE);
                }
            }

            //推荐
            if (entity.getServerInfo().getTrafficInfoList().get(position).getIsTJ() == 1) {
                imageView_gone.setVisibility(View.VISIBLE);
            } else {
                imageView_gone.setVisibility(View.GONE);
            }
            textView_exchang_title.setText(entity.getServerInfo().getTrafficInfoList().get(position).getTitle());
            // Keeps only the text before the first space, so a date-time string shows just its
            // date part.
            textView_exchang_time.setText(entity.getServerInfo().getTrafficInfoList().get(position).getUpTime().split(" ")[0]);
            loader.displayImage(entity.getServerInfo().getTrafficInfoList().get(position).getImage(), imageView_exchang_pic, options);


            //组出价格，是否含车辆等额外信息
            if (entity.getServerInfo().getTrafficInfoList().get(position).getPID() == 8) {
                // The price comes as text and is parsed to a double; 0 shows "面议", and only values
                // strictly above 10000 switch to 万 units, so 10000 itself shows "10000元".
                double pri = Double.parseDouble(entity.getServerInfo().getTrafficInfoList().get(position).getPrice());
                if (pri == 0) {
                    textView_exxchang_price.setText("面议");
                } else if (pri > 10000.00) {
                    // Whole multiples of 10000 show as an integer, e.g. 30000 becomes "3万"; (int)
                    // binds before the division, so this is integer division.
                    if (pri % 10000 == 0) {
                        if (entity.getServerInfo().getTrafficInfoList().get(position).getIsHaveCar() == 1) {
                            textView_exxchang_price.setText(((int) pri / 10000) + "万/人");
                        } else {
                            textView_exxchang_price.setText(((int) pri / 10000) + "万");
                        }

                    } else if ((pri / 100) % 100 == 0) {
                        if (entity.getServerInfo().getTrafficInfoList().get(position).getIsHaveCar() == 1) {
                            textView_exxchang_price.setText(((int) pri / 10000) + "万/人");
                        } else {
                            textView_exxchang_price.setText(((int) pri / 10000) + "万");
                        }
                    } else {
                        if (entity.getServerInfo().getTrafficInfoList().get(position).getIsHaveCar() == 1) {
                            // Other amounts are cut to hundreds and shown with two decimals of 万,
                            // e.g. 25678 becomes 256 then 2.56, shown as "2.56万" with no rounding.
                            textView_exxchang_price.setText((((int) pri / 100) / 100.00) + "万/人");
                        } else {
                            textView_exxchang_price.setText((((int) pri / 100) / 100.00) + "万");
                        }

                    }
                } else {
                    if (entity.getServerInfo().getTrafficInfoList().get(position).getIsHaveCar() == 1) {
                        // Amounts up to 10000 drop any fraction, e.g. 8500.5 shows "8500元".
                        textView_exxchang_price.setText(((int) pri) + "元/人");
                    } else {
                        textView_exxchang_price.setText(((int) pri) + "元");
                    }
                }

            } else {
                // Same price rules as category 8 above, without the per-person suffix.
                double pri = Double.parseDouble(entity.getServerInfo().getTrafficInfoList().get(position).getPrice());
                if (pri == 0) {
                    textView_exxchang_price.setText("面议");
                } else if (pri > 10000.00) {
                    if (pri % 10000 == 0) {
                        textView_exxchang_price.setText(((int) pri / 10000) + "万");
                    } else if ((pri / 100) % 100 == 0) {
                        textView_exxchang_price.setText(((int) pri / 10000) + "万");
                    } else {
                        // e.g. 25000 gives 250 hundreds, then 2.5, shown as "2.5万".
                        textView_exxchang_price.setText((((int) pri / 100) / 100.00) + "万");
                    }
                } else {
                    textView_exxchang_price.setText(((int) pri) + "元");
                }
            }


            //条目类别显示
            StringBuffer sbBuffer = new StringBuffer();
            // Category 1 shows engine size in litres, gearbox label, mileage in 10,000 km and
            // licence year, each skipped when empty or "0".
            if (entity.getServerInfo().getTrafficInfoList().get(position).getPID() == 1) {
                if (entity.getServerInfo().getTrafficInfoList().get(position).getEmission() != null && !entity.getServerInfo().getTrafficInfoList().get(position).getEmission().equals("")) {
                    sbBuffer.append("/排量" + entity.getServerInfo().getTrafficInfoList().get(position).getEmission() + "升");
                }
                if (entity.getServerInfo().getTrafficInfoList().get(position).getGearbox()!=0) {
                    // Gearbox codes 1 to 3 pick a label from biansus by subtracting one.
                    sbBuffer.append("/" + biansus[entity.getServerInfo().getTrafficInfoList().get(position).getGearbox()-1]);
                }
                if (entity.getServerInfo().getTrafficInfoList().get(position).getMileage() != null && !entity.getServerInfo().getTrafficInfoList().get(position).getMileage().equals("")) {
                    sbBuffer.append("/行驶" + entity.getServerInfo().getTrafficInfoList().get(position).getMileage() + "万公里");
                }
                if (!entity.getServerInfo().getTrafficInfoList().get(position).getLicenseYear().equals("0")) {
                    sbBuffer.append("/"+entity.getServerInfo().getTrafficInfoList().get(position).getLicenseYear()+"上牌");
                }
                if (sbBuffer.toString().length() > 0) {
                    textView_exchang_idds.setText(sbBuffer.substring(1).toString());
                } else {
                    textView_exchang_idds.setText(sbBuffer.toString());
                }

            } else if (entity.getServerInfo().getTrafficInfoList().get(position).getPID() == 2) {
                if (entity.getServerInfo().getTrafficInfoList().get(position).getEmission() != null && !entity.getServerInfo().getTrafficInfoList().get(position).getEmission().equals("")) {
                    sbBuffer.append("/" + entity.getServerInfo().getTrafficInfoList().get(position).getEmission() + "cc");
                }
                if (!entity.getServerInfo().getTrafficInfoList().get(position).getMileage().equals("0")) {
                    sbBuffer.append("/行驶" + entity.getServerInfo().getTrafficInfoList().get(position).getMileage() + "万公里");
                }
                if (!entity.getServerInfo().getTrafficInfoList().get(position).getGouCheYear().equals("0")) {
                    sbBuffer.append("/" + entity.getServerInfo().getTrafficInfoList().get(position).getGouCheYear() + "年购买");
                }
                if (entity.getServerInfo().getTrafficInfoList().get(position).getHtmlArea() != null && !entity.getServerInfo().getTrafficInfoList().get(position).getHtmlArea().equals("")) {
                    sbBuffer.append("/" + entity.getServerInfo().getTrafficInfoList().get(position).getHtmlArea());
                }
                if (sbBuffer.toString().length() > 0) {
                    textView_exchang_idds.setText(sbBuffer.substring(1).toString());
                } else {
                    textView_exchang_idds.setText(sbBuffer.toString());
                }

            } else if (entity.getServerInfo().getTrafficInfoList().get(position).getPID() == 3) {
                if (entity.getServerInfo().getTrafficInfoList().get(position).getDianYa() != 0) {
                    sbBuffer.append("/电压" + entity.getServerInfo().getTrafficInfoList().get(position).getDianYa() + "V");
                }
                if (entity.getServerInfo().getTrafficInfoList().get(position).getDianChi() != 0) {
                    sbBuffer.append("/电池" + entity.getServerInfo().getTrafficInfoList().get(position).getDianChi() + "安时");
                }
                if (entity.getServerInfo().getTrafficInfoList().get(position).getShiYong() != 0) {
                    sbBuffer.append("/已使用" + entity.getServerInfo().getTrafficInfoList().get(position).getShiYong() + "年");
                }
                if (entity.getServerInfo().getTrafficInfoList().get(position).getHtmlArea() != null && !entity.getServerInfo().getTrafficInfoList().get(position).getHtmlArea().equals("")) {
                    sbBuffer.append("/" + entity.getServerInfo().getTrafficInfoList().get(position).getHtmlArea());
                }
                if (sbBuffer.toString().length() > 0) {
                    textView_exchang_idds.setText(sbBuffer.substring(1).toString());
                } else {
                    textView_exchang_idds.setText(sbBuffer.toString());
                }
            } else {
                // Any other category shows the listing's free-text info unchanged.
                textView_exchang_idds.setText(entity.getServerInfo().getTrafficInfoList().get(position).getInfo());
            }


            return view;

        }


    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
     * each message is handled only while the fragment exists and exit is still true.
     */
    private static class MyHandler extends Handler {
        WeakReference<VehicleChehangInfoFragment> ref;

        public MyHandler(VehicleChehangInfoFragment activity) {
            ref = new WeakReference<VehicleChehangInfoFragment>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleChehangInfoFragment activity = ref.get();
            if (activity != null && activity.exit) {
                switch (msg.what) {
                    // Both network errors (-1 and -2) show a toast with their own text, hide the
                    // loading layout and show the retry layout, whose click re-sends the request.
                    case -1:
                        Toast.makeText(
                                activity.getActivity(),
                                "网络无法连接，请检查网络~",
                                Toast.LENGTH_SHORT).show();
                        activity.load_layout_house.setVisibility(View.GONE);
                        activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                        break;
                    case -2:
                        Toast.makeText(
                                activity.getActivity(),
                                "网络连接异常，请稍后再试~",
                                Toast.LENGTH_SHORT).show();
                        activity.load_layout_house.setVisibility(View.GONE);
                        activity.news_ll_fault_house.setVisibility(View.VISIBLE);
                        break;
                    case 0: {
                        // A successful reply carries the JSON text in obj; a null obj is handled
                        // by setparJson as a failed request.
                        String result = (String) msg.obj;
                        activity.setparJson(result);//解析json
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }


}
