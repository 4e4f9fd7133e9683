/*
 * Shows a group-buy deal's detail page: on view creation it reads the grouponID extra from the
 * host activity's intent, sends one request carrying that ID and the current city ID, and renders
 * the returned HTML in a WebView. Replies come back through the handler field, which init hands to
 * the socket manager; its branches switch between a loading panel, a failure panel and the
 * WebView. Tapping the failure panel is the only retry path and repeats the same request. init
 * must run before RequestData because it assigns mGrouponID and manager.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupShopInfoEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本团详情
 * 
 */
public class GroupShopInfoFragment extends Fragment {
	private View rootView;
	private TextView tvBack;
	private TextView tvTitle;

	private SocketManager2 manager;

	/**
	 * Read once from the "grouponID" intent extra in init; Bundle.getInt yields 0 when the key is
	 * absent.
	 */
	private int mGrouponID;

	private LinearLayout ll_loading;
	private LinearLayout ll_fail;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The density is only logged; nothing else in this class reads scale.
		scale = getResources().getDisplayMetrics().density;
		System.out.println("scale-->" + scale);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.groupshopinfo, container, false);
		// Order matters: init assigns manager and mGrouponID, which RequestData needs, and
		// setListener needs tvBack from init.
		init();
		setListener();
		RequestData();
		return rootView;
	}

	private void init() {
		mGrouponID = getActivity().getIntent().getExtras().getInt("grouponID");
		// The handler field is initialised when the fragment is constructed, so it already exists
		// when it is passed here.
		manager = new SocketManager2(handler);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("本团详情");

		mWebView = (WebView) rootView.findViewById(R.id.webView_shopinfo);
		WebSettings settings = mWebView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);

		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);

		// Retry swaps the failure panel back to the loading panel before re-sending, so the
		// handler's branches can hide the loading panel again.
		ll_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
			}
		});
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
	}

	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			// The payload is rebuilt on each request, so the city ID is read from PublicUtils
			// every time, including on retry.
			jo.put("siteID", new PublicUtils(getActivity()
					.getApplicationContext()).getCityId());
			jo.put("grouponID", mGrouponID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The service name and JSON body are combined by Parameter.createParam into the single
		// string the manager sends.
		String params = Parameter.createParam(
				"PHSocket_GetGrouponInfoDetails", jo);
		manager.request(params, 0);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has left its activity; they are dropped then,
			// since every branch calls getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				ll_loading.setVisibility(View.GONE);
				String result = (String) msg.obj;
				BaseCallBackEntity entity = JsonUtils
						.result(result, I_GroupShopInfoEntity.class);
				// An unparseable reply is routed through the -2 branch by calling handleMessage
				// directly, so it shows the failure panel and the connect_fail toast at once.
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// Only code 1000 loads the page; any other code leaves the panels as they are and
				// just toasts the server's message.
				if (entity.getMessageList().getCode() == 1000) {
					setListData((I_GroupShopInfoEntity) entity);
				} else {
					Toast.makeText(getActivity(),
							entity.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				ll_loading.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(
						getActivity(),
						getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			case -2:
				ll_loading.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void setListData(I_GroupShopInfoEntity entity) {
		if (entity == null) {
			mWebView.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		} else {
			mWebView.setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);

			// Only the first server-info entry's details string is rendered, as text/html in
			// UTF-8; with a null base URL the WebView uses about:blank as the base.
			mWebView.loadDataWithBaseURL(null, entity.getServerInfo().get(0).getDetails(), "text/html", "utf-8", null);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// 设置WebView属性，能够执行Javascript脚本
			mWebView.getSettings().setBlockNetworkImage(false);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.setHorizontalScrollBarEnabled(false);
			// 不显示水平滚动条
			mWebView.setVerticalScrollBarEnabled(true);
		}
	}

	private float scale;

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
				break;
			}
		}
	};

}
