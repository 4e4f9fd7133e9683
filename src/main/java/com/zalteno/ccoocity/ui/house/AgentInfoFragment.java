/*
 * Shows the details of one housing agency. After inflating the view it sends a single
 * PHSocket_GetMediationInfo request for the ID read from the host activity's ESFID int extra, and
 * the main-thread handler fills name, contact, phone, address, counts and the sale and rental
 * listings from the reply. While the request runs the loading layout is visible; a failed or
 * unparsable reply shows the fault layout, and tapping that layout calls request() again. The
 * phone number is kept as the view's tag so a tap can open the dialer.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.houseinfo.AgentsonInfo;
import com.zalteno.ccoocity.ui.houseinfo.ChuShouList1;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中介(公司、门店)详情：名称、联系人、电话、地址，出售和出租的房源
 * 
 * Hosted by HousemainActivity (AGENTINFO) and opened from the agency list with the agency's
 * ZJID in the int extra ESFID. Asks PHSocket_GetMediationInfo (the detail of
 * PHSocket_GetMediationInfoList, as GetMediationStaffInfo is of GetMediationStaffList) and reads
 * the same fields as the list's AgentsonInfo. Tapping the phone number dials it.
 */
public class AgentInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Intent extra key for the agency ID; it is read with getIntExtra, so a missing extra gives 0.
	 */
	public static String ESFID = "esfid";

	private int esfId;
	private SocketManager2 manager;
	private TextView name, linkman, tel, address, shouSum, zuSum;
	private LinearLayout shouList, zuList, loadLayout, faultLayout;
	private View scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.agent_info_fragment, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("中介详情");
		view.findViewById(R.id.tv_back).setOnClickListener(this);
		name = (TextView) view.findViewById(R.id.textView_agent_name);
		linkman = (TextView) view.findViewById(R.id.textView_agent_linkman);
		tel = (TextView) view.findViewById(R.id.textView_agent_tel);
		address = (TextView) view.findViewById(R.id.textView_agent_adss);
		shouSum = (TextView) view.findViewById(R.id.textView_agent_shousum);
		zuSum = (TextView) view.findViewById(R.id.textView_agent_zusum);
		shouList = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		zuList = (LinearLayout) view.findViewById(R.id.linea_no_gson02);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout_house);
		faultLayout = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		scrollView = view.findViewById(R.id.scrollView_house);
		tel.setOnClickListener(this);
		faultLayout.setOnClickListener(this);
		esfId = getActivity().getIntent().getIntExtra(ESFID, 0);
		manager = new SocketManager2(handler);
		request();
		return view;
	}

	/**
	 * Switches back to the loading state before each send, so a retry from the fault layout hides
	 * that layout again; the current city goes in as siteID.
	 */
	private void request() {
		loadLayout.setVisibility(View.VISIBLE);
		faultLayout.setVisibility(View.GONE);
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			jo.put("zjID", esfId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		manager.request(Parameter.createnewsParam("PHSocket_GetMediationInfo", jo), 0);
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has left its activity; the view updates are
			// then skipped.
			if (getActivity() == null || isDetached()) {
				return;
			}
			loadLayout.setVisibility(View.GONE);
			// Only what 0 carries a body to parse; any other what, or a body that does not parse,
			// ends on the fault layout, and only -1 also shows the connection-failure message.
			AgentsonInfo info = msg.what == 0 ? parse((String) msg.obj) : null;
			if (info == null) {
				faultLayout.setVisibility(View.VISIBLE);
				if (msg.what == -1) {
					new PublicUtils(getActivity()).showConnectFail(new Throwable("1001"));
				}
				return;
			}
			scrollView.setVisibility(View.VISIBLE);
			name.setText(info.getName());
			linkman.setText("联系人：" + info.getLinkMan());
			tel.setText("电话：" + info.getTel());
			// The bare number without the 电话 label goes in the tag, which onClick uses to build
			// the tel: URI.
			tel.setTag(info.getTel());
			address.setText("地址：" + info.getAddress());
			shouSum.setText("出售：" + info.getChuShouCount() + "套");
			zuSum.setText("出租：" + info.getChuZuCount() + "套");
			// Sale prices are shown in 万 and rental prices in 元/月.
			fill(shouList, info.getChuShouList(), "万");
			fill(zuList, info.getChuZuList(), "元/月");
		}
	};

	/** ServerInfo as one object (or a one-item array) with the list's fields */
	private AgentsonInfo parse(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			// A code other than 1000 gives null, and the catch below turns a missing MessageList,
			// missing ServerInfo or malformed JSON into null as well.
			if (jo.getJSONObject("MessageList").getInt("code") != 1000) {
				return null;
			}
			Object server = jo.get("ServerInfo");
			JSONArray array;
			// A single object is wrapped in a one-element array so both reply shapes go through
			// the same list parser; only the first item is used.
			if (server instanceof JSONArray) {
				array = (JSONArray) server;
			} else {
				array = new JSONArray().put(server);
			}
			List<AgentsonInfo> list = AgentsonInfo.getArrayList(array);
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	private void fill(LinearLayout layout, ArrayList<ChuShouList1> items, String unit) {
		// Old rows are removed first so a repeated request does not stack listings; a null list,
		// which ChuShouList1 returns for an empty array, leaves the section empty.
		layout.removeAllViews();
		if (items == null) {
			return;
		}
		for (ChuShouList1 item : items) {
			TextView text = new TextView(getActivity());
			text.setPadding(0, 8, 0, 8);
			// A price of exactly 0 means negotiable and is shown as 面议 with no unit.
			String price = item.getPrice() == 0 ? "面议" : formatPrice(item.getPrice()) + unit;
			text.setText(item.getTitle() + "  " + price);
			layout.addView(text);
		}
	}

	private static String formatPrice(double price) {
		// Whole numbers lose the trailing .0: 1200.0 becomes "1200", while 1200.5 stays "1200.5".
		return price == (long) price ? String.valueOf((long) price) : String.valueOf(price);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.news_ll_fault_house:
			request();
			break;
		case R.id.textView_agent_tel:
			Object number = v.getTag();
			// Nothing happens until a reply has set a non-empty tag; ACTION_DIAL only opens the
			// dialer with the number filled in.
			if (number != null && !number.toString().equals("")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Pending replies are dropped when the view goes away, since handleMessage writes to the
		// view fields.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
}
