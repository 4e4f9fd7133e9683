/*
 * Shows a store's discount card details. When the view is created, it reads the store ID and name
 * from the host activity's intent, sends one socket request built from the city and store IDs, and
 * fills text views from the parsed reply. SocketManager2 is given the fragment's handler. That
 * handler passes a what-0 reply string to setparJson, while -1 and -2 replace the loading layout
 * with the fault layout. Tapping the fault layout resends the same request, and the back image and
 * the button finish the activity.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.merchantinfo.JsonGroupDetaMerchant;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MerLianmenkaInfoFragment extends Fragment implements View.OnClickListener {
	View view;
	private SocketManager2 manager;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private Button button_user_recfull;
	private TextView textView_rentout_title;
	private TextView textView_rentout_megss;
	private TextView textView_rentout_adds;
	private TextView textView_rentout_tel;
	private int cityId;
	private ImageView tv_back_online;
	private TextView tv_title;
	private String shangName;
	private ScrollView scrollView_house;
	private int storeID;// 请求的商家ID

	/**
	 * Set true in onCreate and false in onDestroy; handleMessage ignores every message while it is
	 * false.
	 */
	private boolean exit = true;
	@Override
	public void onDestroy() {
		// Dropping queued messages before the fragment is destroyed keeps late replies away from
		// views that are being torn down.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	private MyHandler handler = new MyHandler(this);
	/**
	 * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
	 * a cleared reference means the message is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerLianmenkaInfoFragment> ref;

		public MyHandler(MerLianmenkaInfoFragment activity) {
			ref = new WeakReference<MerLianmenkaInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerLianmenkaInfoFragment activity = ref.get();

			if (activity != null) {
				if (activity.exit) {
					// Any other what value matches no case and changes nothing.
					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.setparJson(result);
						break;

					case -1:
						Toast.makeText(activity.getActivity(),
								"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house
								.setVisibility(View.VISIBLE);
						break;
					case -2:
						Toast.makeText(activity.getActivity(),
								"网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house
								.setVisibility(View.VISIBLE);
						break;

					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the host activity's intent, not fragment arguments; storeID stays 0 when the extra
		// is absent.
		Intent intent =getActivity().getIntent();
		if(intent!=null){
			storeID = intent.getIntExtra(
					MerchantInfoFragment.ESFID, 0);
			shangName = intent.getStringExtra("shangName");
		}
		exit = true;
		cityId = new PublicUtils(getActivity()).getCityId();// 城市ID
		// The handler field is assigned at construction, so it already exists when passed here.
		manager = new SocketManager2(handler);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.merchant_lianmenka_info,container, false);
		// init must run first because initialize, monitor and the handler callbacks all use the
		// views it looks up.
		init();
		initialize();
		setting();
		monitor();
		post();
		return view;
	}

	private void init() {
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);

		tv_back_online = (ImageView) view
				.findViewById(R.id.tv_back_online);
		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);
		textView_rentout_megss = (TextView) view.findViewById(R.id.textView_rentout_megss);
		textView_rentout_adds = (TextView) view.findViewById(R.id.textView_rentout_adds);
		textView_rentout_tel = (TextView) view.findViewById(R.id.textView_rentout_tel);
	}

	private void initialize() {
		// The title is the store name from the intent, passed through getTextSplit with an
		// ellipsis suffix.
		tv_title.setText(new PublicUtils(getActivity()).getTextSplit(shangName, 6, 8, 10, "..."));
	}

	private void setting() {

	}

	private void monitor() {
		
		tv_back_online.setOnClickListener(this);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
	}

	private void post() {
		// Uses the same parameters and request code 0 as the retry in onClick.
		manager.request(creatParams(), 0);
	}

	/**
	 * Builds a JSON body such as {"siteID":12,"storeID":345} for city 12 and store 345, then wraps
	 * it under the socket method name. A JSONException is only printed, so a key can be missing.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("storeID", storeID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetStoreCordInfo", jo);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry path: show the loader again, hide the fault layout and repeat the request.
		case R.id.news_ll_fault_house:
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);
			break;

		case R.id.tv_back_online:
		case R.id.button_user_recfull:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	JsonGroupDetaMerchant entity = null;

	/**
	 * Success needs a non-null reply, a parsed entity whose message code is 1000, and non-null
	 * server info. Every other outcome hides the loader, shows the fault layout and a toast. Gson
	 * exceptions are swallowed, leaving entity as it was before the call.
	 */
	private void setparJson(String strjson) {
		if (strjson != null) {
			try {
				Gson gson = new Gson();
				entity = gson.fromJson(strjson, JsonGroupDetaMerchant.class);
			} catch (Exception e) {

			}
		} else {

			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (entity != null && entity.getMessageList().getCode() == 1000
				) {
			if (entity.getServerInfo() != null) {

				inti(entity);
			} else {

				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG).show();
			}
		}else{
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG).show();
		}

	}

	private void inti(JsonGroupDetaMerchant entity) {
		// The card description text includes the current city name from PublicUtils.
		textView_rentout_title.setText("        联盟卡是"
				+ new PublicUtils(getActivity().getApplicationContext()).getCityName()
				+ "联合城市中国各地方门户分站共同推出的“商家打折积分卡” "
				+ "凭此卡您能够在本地指定商家"
				+ "享受优惠，还能够在全国各加盟商家享受优惠!");

		textView_rentout_megss.setText("请到本站运营中心购买(每张卡"
				+ entity.getServerInfo().getCardMoney() + "元)");
		textView_rentout_adds.setText(entity.getServerInfo().getAddress());
		textView_rentout_tel.setText(entity.getServerInfo().getTel());
		// TimerTask.run executes on the timer's own thread, so the view work is posted to the
		// scroll view. The first run comes after 10 ms and then repeats every 100 ms until a
		// posted runnable cancels the timer. That runnable scrolls to the top and hides the
		// loader.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				scrollView_house.post(new Runnable() {
					@Override
					public void run() {
						scrollView_house.scrollTo(0, 0);
						// 关闭进度条
						load_layout_house.setVisibility(View.GONE);
						timer.cancel();
					}
				});

			}
		}, 10, 100);
	}

}
