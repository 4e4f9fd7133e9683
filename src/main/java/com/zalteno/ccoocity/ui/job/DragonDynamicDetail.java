/*
 * Shows one news item for the current city, chosen by an id passed in the launching Intent. init
 * wires the views and creates SocketManager2 with this Activity's handler, then calls RequestData.
 * The handler switches on msg.what: -1 and -2 are failures, and 0 carries the JSON reply, which is
 * parsed into DragonDynamicEntity. setListData then fills the title, date and WebView from the
 * first item. A server code other than 1000, or an empty list, shows the failure layout instead,
 * and tapping that layout repeats the request.
 */
package com.zalteno.ccoocity.ui.job;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.DragonDynamicBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 龙兆网招聘 动态详情 主界面
 */
public class DragonDynamicDetail extends Activity implements View.OnClickListener {

	/**
	 * 滚动视图
	 */
	private ScrollView scrollView;
	/**
	 * 数据列表
	 */
	private List<DragonDynamicBean> list;
	private TextView title, date;
	private WebView webView;

	/**
	 * 搜索，地图按钮
	 */
	private ImageView btn_search, btn_map;
	/**
	 * 加载界面；加载失败界面
	 */
	private LinearLayout loadLay, loadFailLay;
	private TextView back, topTitle;
	private Context context;
	private SocketManager2 manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dragonzhao_dynamicinfo);
		init();
	}

	public void init() {
		context = this;
		// The handler is an instance field initializer, so it is already set before onCreate runs
		// and is non-null here.
		manager = new SocketManager2(handler);
		loadLay = (LinearLayout) findViewById(R.id.ll_loading);
		loadFailLay = (LinearLayout) findViewById(R.id.linear_fail);
		loadFailLay.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView_house);
		back = (TextView) findViewById(R.id.tv_back);
		webView = (WebView) findViewById(R.id.webview);
		webView.setFocusable(false);
		back.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.tv_title);
		topTitle.setText("动态详情");
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);

		btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.INVISIBLE);
		btn_map = (ImageView) findViewById(R.id.btn_map);
		btn_map.setVisibility(View.INVISIBLE);
		// Replaced wholesale by the server list in setListData; setData reads only index 0.
		list = new ArrayList<DragonDynamicBean>();
		RequestData();
	}

	/**
	 * 请求数据
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getApplicationContext())
					.getCityId());
			// The Intent must carry "id" as numeric text; a missing or non-numeric extra makes
			// parseInt throw NumberFormatException, which this JSONException catch does not
			// handle.
			jo.put("id", Integer.parseInt(getIntent().getStringExtra("id")));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetLongTouNewsShow", jo);
		manager.request(params, 0);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -1 and -2 both swap the loading view for the failure view and differ only in the
			// toast text.
			case -1:
				loadLay.setVisibility(View.GONE);
				loadFailLay.setVisibility(View.VISIBLE);
				CustomToast.showToast(context, "网络无法连接，请刷新试试~", 1);
				break;
			case -2:
				loadLay.setVisibility(View.GONE);
				loadFailLay.setVisibility(View.VISIBLE);
				CustomToast.showToast(context, "网络连接异常，请稍后再试~", 1);
				break;
			case 0:// 请求成功
				String result = (String) msg.obj;
				BaseCallBackEntity entity = JsonUtils.result(result,
						DragonDynamicEntity.class);
				if (entity == null) {
					// An unparseable reply is handled by calling handleMessage directly with a -2
					// message, so it runs synchronously instead of being queued.
					handleMessage(obtainMessage(-2));
					break;
				}
				// Only code 1000 counts as success; any other code shows the failure layout and
				// leaves the content view unchanged.
				if (entity.getMessageList().getCode() == 1000)
					setListData(((DragonDynamicEntity) entity));
				else {
					loadFailLay.setVisibility(View.VISIBLE);
					CustomToast
							.showToast(context, "服务器返回码错误", Toast.LENGTH_SHORT);
				}
				// Reached after either outcome of the code check, so the loading view is hidden in
				// both cases.
				loadLay.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 设置请求到的数据列表
	 */
	private void setListData(DragonDynamicEntity entity) {
		// A null list and an empty list both end at the failure layout with a no-data toast.
		if (entity.getServerInfo() == null || entity.getServerInfo().size() <= 0) {
			// 没有数据
			loadLay.setVisibility(View.GONE);
			loadFailLay.setVisibility(View.VISIBLE);
			CustomToast.showToast(context, "没有数据", Toast.LENGTH_LONG);
			return;
		} else {
			loadFailLay.setVisibility(View.GONE);
			list = entity.getServerInfo();
			setData();
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	public void setData() {
		// Needs a non-empty list, which setListData checks first; items after the first are
		// ignored.
		title.setText(list.get(0).getTitle());
		date.setText(list.get(0).getTime());
		webView.loadDataWithBaseURL(null, list.get(0).getContent(),
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_fail://重新请求数据
			// On retry the loading view is shown again before the same request is sent.
			loadLay.setVisibility(View.VISIBLE);
			loadFailLay.setVisibility(View.GONE);
			RequestData();
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}
}
