/*
 * Shows a paged list of posts for the current city and DragonZhaoTotal.JOBID, each row with
 * avatar, nickname, content and time. RequestData sends a JSON request for the current page
 * through SocketManager2, and the handler then processes messages: what 0 carries the response
 * string, while -1 and -2 show network toasts. The flag field is a single in-flight guard: the
 * initial load, pull-to-refresh, scroll-to-bottom and the retry tap each check and clear it before
 * requesting, and the handler sets it back after every message. Refresh and load-more first save
 * page and isAll into pageFlag and isAllFlag so that a failed request can roll them back.
 */
package com.zalteno.ccoocity.ui.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.DragonDynamicBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DragonZhaoEvaluateFragment extends BaseFragment {
    private View rootView;
    private XListView listview;
    private ListviewTool listTool;
    private MyAdapter adapter;

    private List<DragonDynamicBean> data;

    private LinearLayout layoutLoad, layoutFail;

    private Context context;

    private SocketManager2 manager;

    /**
     * flag is true while no request is pending; isRefresh marks a pull-to-refresh in flight and
     * flagMore a load-more in flight.
     */
    private boolean isRefresh = false,
            flag = true, flagMore = false;
    /**
     * page is the page to request next; pageFlag keeps the previous value so a failure can restore
     * it.
     */
    private int page = 1, pageFlag = 1;

    /**
     * isAll stops further load-more once no pages remain; isAllFlag keeps its value across a
     * refresh for rollback.
     */
    private boolean isAll = false, isAllFlag = false;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private MyRush myRush;
    private MyMore myMore;
    private MyOnClick onclick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	rootView = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_layout, container, false);
	initView();

	// Loads only when no request is pending; the loading layout stays visible until the handler
	// hides it on the next message.
	if (flag) {
	    flag = false;
	    layoutFail.setVisibility(View.GONE);
	    layoutLoad.setVisibility(View.VISIBLE);
	    RequestData();
	}

	return rootView;
    }

    // 初始化
    private void initView() {
	context = getActivity();
	data = new ArrayList<DragonDynamicBean>();
	listview = (XListView) rootView.findViewById(R.id.listview);
	adapter = new MyAdapter();
	myRush = new MyRush();
	myMore = new MyMore();
	listTool = new ListviewTool(listview, context);

	listview.setAdapter(adapter);

	listview.setXListViewListener(myRush);
	listview.setOnScrollListener(myMore);

	onclick = new MyOnClick();

	// The manager is given this fragment's handler, so replies are processed in handleMessage
	// below.
	manager = new SocketManager2(handler);

	layoutLoad = (LinearLayout) rootView.findViewById(R.id.layout_load);
	layoutFail = (LinearLayout) rootView.findViewById(R.id.layout_fail);

	layoutFail.setOnClickListener(onclick);

	initImageTool();
    }

    @Override
    public void updateFragment(String type, int number, String gren) {
    }

    // 接口请求数据
    private void RequestData() {
	JSONObject jo = new JSONObject();
	try {
	    jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
	    jo.put("compID", DragonZhaoTotal.JOBID);
	    jo.put("page", page);
	    // A page size of 10 pairs with the size check against 10 in setListData.
	    jo.put("pageSize", 10);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	String params = Parameter.createParam("PHSocket_GetLongTouPost", jo);
	manager.request(params, 0);
    }

    // 解析数据之后的动作
    private void setListData(DragonDynamicEntity entity) {
	// Appends the page to data. The size check is on the whole list, so a first page of 7 rows
	// sets isAll, while a second page of 7 (17 rows total) does not, and loading stops only when
	// an empty page arrives.
	if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
	    layoutFail.setVisibility(View.GONE);
	    data.addAll(entity.getServerInfo());
	    // Sets the shared static flag in DragonZhaoTotal so other code can see that data arrived.
	    DragonZhaoTotal.ISGETDATA = true;
	    if (data.size() < 10) {
		isAll = true;
		listTool.addAllFootView();
	    }

	} else {
	    // An empty page swaps the loading footer for the all-loaded footer and blocks further
	    // scroll loading.
	    listTool.removeFootView();
	    listTool.addAllFootView();
	    isAll = true;
	}
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    // The loading layout is hidden for every kind of message.
	    layoutLoad.setVisibility(View.GONE);
	    switch (msg.what) {
	    case 0:

		flagMore = false;

		String result = (String) msg.obj;

		// Old rows are cleared only once a refresh reply arrives, so a failed refresh keeps the
		// current list on screen.
		if (isRefresh) {
		    listview.stopRefresh();
		    data.clear();
		    isRefresh = false;
		    listTool.removeFootView();
		}

		// 解析数据
		BaseCallBackEntity entity = JsonUtils.result(result, DragonDynamicEntity.class);
		// A null parse result is handled as a -2 message; isRefresh and flagMore were already
		// cleared above, so it falls to the last branch and shows the failure layout.
		if (entity == null) {
		    handleMessage(obtainMessage(-2));
		    break;
		}
		// Code 1000 is the only code treated as success; any other shows the failure layout.
		if (entity.getMessageList().getCode() == 1000) {
		    setListData((DragonDynamicEntity) entity);
		    adapter.notifyDataSetChanged();
		    listview.setVisibility(View.VISIBLE);
		} else {
		    layoutFail.setVisibility(View.VISIBLE);
		    listview.setVisibility(View.GONE);
		    CustomToast.showToast(getActivity(), "服务器返回码错误", 0);
		}
		break;
	    case -1:
		// A failed refresh restores isAll and page from their saved copies; a failed load-more
		// restores page only; a failed first load shows the failure layout.
		if (isRefresh) {
		    CustomToast.showToast(context, "网络无法连接，请刷新试试~", 1000);
		    isRefresh = false;
		    isAll = isAllFlag;
		    page = pageFlag;
		    listview.stopRefresh();
		} else if (flagMore) {
		    CustomToast.showToast(context, "网络无法连接，请刷新试试~", 1000);
		    page = pageFlag;
		    flagMore = false;
		    listTool.removeFootView();
		} else {
		    CustomToast.showToast(context, "网络无法连接，请刷新试试~", 1000);
		    layoutFail.setVisibility(View.VISIBLE);
		    listview.setVisibility(View.GONE);
		}
		break;
	    case -2:
		if (isRefresh) {
		    CustomToast.showToast(context, "网络连接异常，请稍后再试~", 1000);
		    isRefresh = false;
		    isAll = isAllFlag;
		    page = pageFlag;
		    listview.stopRefresh();
		} else if (flagMore) {
		    CustomToast.showToast(context, "网络连接异常，请稍后再试~", 1000);
		    page = pageFlag;
		    flagMore = false;
		    listTool.removeFootView();
		} else {
		    CustomToast.showToast(context, "网络连接异常，请稍后再试~", 1000);
		    layoutFail.setVisibility(View.VISIBLE);
		    listview.setVisibility(View.GONE);
		}
		break;
	    default:
		CustomToast.showToast(getActivity(), "default", 0);
		break;
	    }
	    // Reopens the request guard after any message, success or failure.
	    flag = true;
	}
    };

    private class MyAdapter extends BaseAdapter {
	@Override
	public int getCount() {
	    return data.size();
	}

	@Override
	public Object getItem(int position) {
	    return data.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(R.layout.dragonzhao_evaluateitem, null);
	    }

	    ImageView image = (ImageView) convertView.findViewById(R.id.image);
	    TextView name = (TextView) convertView.findViewById(R.id.name);
	    TextView info = (TextView) convertView.findViewById(R.id.info);
	    TextView date = (TextView) convertView.findViewById(R.id.date);

	    // The image goes through Universal Image Loader with the placeholder and cache options
	    // built in initImageTool.
	    loader.displayImage(data.get(position).getRoleImg(), image, options);

	    name.setText(data.get(position).getNick());
	    info.setText(data.get(position).getContent());
	    date.setText(data.get(position).getTime());

	    return convertView;
	}
    }

    // 上下拉刷新功能
    private class MyRush implements XListView.IXListViewListener {
	@Override
	public void onRefresh() {
	    // Example: on page 4 with isAll true, this saves pageFlag 4 and isAllFlag true, then
	    // requests page 1; a failure puts both back.
	    if (flag) {
		flag = false;
		isRefresh = true;
		pageFlag = page;
		isAllFlag = isAll;
		isAll = false;
		page = 1;
		onLoad();
		RequestData();
	    }
	}

	@Override
	public void onLoadMore() {
	}

	private void onLoad() {
	    Date time = new Date();
	    String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
	    // The header shows the time of the last pull-to-refresh.
	    listview.setRefreshTime(strtime);
	}
    }

    // 滚动监听
    private class MyMore implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    // Runs only when more pages may exist and no request is pending; the footer is added on
	    // every idle stop, but a request is sent only when the last row is visible. Example: page
	    // 1 becomes pageFlag 1 and page 2, and a failure restores 1.
	    if (!isAll && flag) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		    listTool.addFootView();
		    if (view.getLastVisiblePosition() == view.getCount() - 1) {
			flag = false;
			flagMore = true;
			pageFlag = page;
			page++;
			RequestData();
		    }
		}
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
    }

    // 点击事件
    private class MyOnClick implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.layout_fail:
		// A retry needs both network and no pending request; with no network a toast is shown, and
		// with a pending request the tap does nothing.
		if (flag && isNetworkConnected()) {
		    flag = false;
		    layoutFail.setVisibility(View.GONE);
		    layoutLoad.setVisibility(View.VISIBLE);
		    RequestData();
		} else if (!isNetworkConnected()) {
		    CustomToast.showToast(context, context.getString(R.string.net_not_open), 1000);
		}
		break;
	    default:
		break;
	    }
	}
    }

    private void initImageTool() {
	loader = ImageLoader.getInstance();
	// ImageLoader is a process-wide singleton, so it is configured only the first time.
	if (!loader.isInited()) {
	    loader.init(ImageLoaderConfiguration.createDefault(context));
	}
	// The same loading drawable stands in while loading, for an empty URI and on failure; RGB_565
	// uses two bytes per pixel instead of four.
	options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_loading) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.bg_loading) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.bg_loading) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory() // 设置下载的图片是否缓存在内存中
		.cacheOnDisc()
		// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private boolean isNetworkConnected() {
	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo info = cm.getActiveNetworkInfo();
	// True only when an active network exists and reports itself connected.
	if (info != null && info.isConnected()) {
	    return true;
	}
	return false;
    }
}
