/*
 * Shows a paged, pull-to-refresh list of housing wanted ads, 求租 by default; AsktobuyFragment
 * reuses it for 求购 by resetting the protected fields in its constructor. onCreate takes an
 * optional keyword from the key_str extra and posts a statistics hit, and onCreateView builds the
 * XListView and asks for page 1. Each page goes out through load(), and MyHandler routes the reply
 * to parser(), which replaces rows on page 1 and appends them otherwise, or to fault() on network
 * errors. The request flag allows only one page request at a time.
 */
package com.zalteno.ccoocity.ui.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.houseinfo.JsonGroupDeta1;
import com.zalteno.ccoocity.ui.houseinfo.ServerMyshou;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求租列表 (HousemainActivity what 160): pages of PHSocket_GetHomeQiuZuInfoList, optional keyword
 * from extra key_str; a row opens the 求租 detail (what 170). AsktobuyFragment is the same list for 求购.
 */
public class MagdebrugFragment extends Fragment implements OnClickListener,
		IXListViewListener {
	/** 标题, 接口, 详情页 what, 搜索历史名, 统计路径 */
	protected String title = "求租";
	protected String method = "PHSocket_GetHomeQiuZuInfoList";
	protected int infoWhat = 170;
	protected String shareType = "MagdebrugFragment";
	protected String tongji = TongjiTool.postHouseQiuzu;

	private XListView listView;
	private LinearLayout load_layout, news_ll_fault;
	private SocketManager2 manager;
	private MyAdapter adapter;
	private List<ServerMyshou> dataHouse = new ArrayList<ServerMyshou>();
	/**
	 * Page is the page last asked for; a page holds PAGESIZE rows, and a shorter page ends paging.
	 */
	private int cityId, Page = 1, PAGESIZE = 10;
	private String keystr = "";
	/**
	 * request is true when no page request is outstanding; more turns false once a page comes back
	 * short or empty, which stops onLoadMore.
	 */
	private boolean request = true, more = true;

	/**
	 * Holds the fragment weakly so a queued reply does not keep a closed fragment alive; a cleared
	 * reference or missing activity drops the message.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MagdebrugFragment> ref;

		public MyHandler(MagdebrugFragment fragment) {
			ref = new WeakReference<MagdebrugFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MagdebrugFragment fragment = ref.get();
			if (fragment == null || fragment.getActivity() == null) {
				return;
			}
			// Every reply, good or bad, reopens the request gate and ends the refresh and loading
			// indicators before the result is handled.
			fragment.request = true;
			fragment.listView.stopRefresh();
			fragment.load_layout.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				fragment.parser((String) msg.obj);
				break;
			case -1:
				Toast.makeText(fragment.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				fragment.fault();
				break;
			case -2:
				Toast.makeText(fragment.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				fragment.fault();
				break;
			}
		}
	}

	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.getStringExtra("key_str") != null) {
			keystr = intent.getStringExtra("key_str");
		}
		//提交统计信息
		new SocketManager2(null).request(TongjiTool.Times(getActivity(), 2, tongji, 0), -10);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.magdebrug_fragment, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		view.findViewById(R.id.tv_back).setOnClickListener(this);
		ImageView btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		ImageView btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setOnClickListener(this);
		load_layout = (LinearLayout) view.findViewById(R.id.load_layout_magdebrug);
		news_ll_fault = (LinearLayout) view.findViewById(R.id.news_ll_fault_magdebrug);
		news_ll_fault.setOnClickListener(this);
		listView = (XListView) view.findViewById(R.id.list_magdebrug);
		listView.setPullLoadEnable(true);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the XListView header
				if (position > 0 && position <= dataHouse.size()) {
					Intent intent = new Intent(getActivity(), HousemainActivity.class);
					intent.putExtra("what", infoWhat);
					// The row's ID goes in MagdebrugInfoFragment.ESFID, and infoWhat picks which
					// detail page HousemainActivity shows.
					intent.putExtra(MagdebrugInfoFragment.ESFID, dataHouse.get(position - 1).getID());
					startActivity(intent);
				}
			}
		});
		cityId = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);
		load(1);
		return view;
	}

	@Override
	public void onDestroy() {
		// Queued replies are discarded so they do not reach a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Asks for page; page 1 replaces the rows when the reply comes. */
	private void load(int page) {
		// Calls made while a request is in flight are ignored; onRefresh and onActivityResult set
		// request to true first so their page 1 always goes out.
		if (!request) {
			return;
		}
		request = false;
		// Page is set before the reply comes so parser can tell page 1 (replace) from later pages
		// (append), and fault can roll it back.
		Page = page;
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			jo.put("keyWord", keystr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		manager.request(Parameter.createnewsParam(method, jo), 0);
	}

	private void parser(String result) {
		JsonGroupDeta1 entity = null;
		try {
			// Malformed JSON leaves entity null and is treated like a missing MessageList: a toast
			// plus fault().
			entity = new Gson().fromJson(result, JsonGroupDeta1.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (entity == null || entity.getMessageList() == null) {
			Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
			fault();
			return;
		}
		// Clearing only now, after a parsed reply, keeps the old rows visible if a refresh fails.
		if (Page == 1) {
			dataHouse.clear();
		}
		List<ServerMyshou> rows = entity.getServerMyshou();
		if (entity.getMessageList().getCode() == 1000 && rows != null && rows.size() > 0) {
			dataHouse.addAll(rows);
			// A full page means more may follow: with PAGESIZE 10, a page of 10 rows keeps more
			// true, and 7 rows set it false.
			more = rows.size() >= PAGESIZE;
			news_ll_fault.setVisibility(View.GONE);
		} else {
			// A non-1000 code or no rows ends paging; on page 1 the list was already cleared, so
			// it is left empty.
			more = false;
			Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
		}
		adapter.notifyDataSetChanged();
	}

	private void fault() {
		// Undoes the page step of a failed load-more: a failed page 3 sets Page back to 2, so the
		// next onLoadMore asks for 3 again.
		if (Page > 1) {
			Page--;
		}
		// The fault layout only replaces an empty list; rows already shown stay on error.
		if (dataHouse.size() == 0) {
			news_ll_fault.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_search:
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, shareType);
			// Request code 160; the keyword page's answer is handled in onActivityResult by its
			// result code.
			startActivityForResult(keyintent, 160);
			break;
		case R.id.btn_map:
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent);
			break;
		case R.id.news_ll_fault_magdebrug:
			// Retry from the fault layout shows the loading layout and reloads page 1.
			news_ll_fault.setVisibility(View.GONE);
			load_layout.setVisibility(View.VISIBLE);
			load(1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 搜索页返回关键字 (1000)
		if (resultCode == 1000 && data != null) {
			// A new keyword restarts at page 1, and the reply replaces the current rows.
			keystr = data.getStringExtra("key_str");
			request = true;
			load(1);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onRefresh() {
		// The refresh header shows the time of the last pull as hours and minutes, e.g. 14:05.
		listView.setRefreshTime(new SimpleDateFormat("HH:mm").format(new Date()));
		request = true;
		load(1);
	}

	@Override
	public void onLoadMore() {
		// Load-more does nothing after a short or empty page.
		if (more) {
			load(Page + 1);
		}
	}

	private class MyAdapter extends BaseAdapter {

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
			// Each row is inflated fresh on every call; convertView is not reused.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_exchange1, parent, false);
			ServerMyshou info = dataHouse.get(position);
			((TextView) view.findViewById(R.id.textView_magdebrug_title)).setText(info.getTitle());
			((TextView) view.findViewById(R.id.textView_magdebrug_price)).setText(info.getPrice());
			((TextView) view.findViewById(R.id.textView_magdebrug_lei)).setText(info.getHType());
			// Only the text before the first space of UpTime is shown, which drops a time part
			// after the date.
			if (info.getUpTime() != null) {
				((TextView) view.findViewById(R.id.textView_magdebrug_time)).setText(info.getUpTime().split(" ")[0]);
			}
			view.findViewById(R.id.relat_zhanwei).setVisibility(View.GONE);
			return view;
		}
	}
}
