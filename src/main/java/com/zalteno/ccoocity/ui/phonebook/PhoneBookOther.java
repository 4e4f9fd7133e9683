/*
 * Shows paged search results for a keyword passed in the launching intent, fetches each page
 * through a socket request manager, and opens a type-specific screen when a row is tapped.
 * onCreate wires the views, then set() requests page 1. The manager is given MyHandler, whose
 * message codes 0, -1 and -2 are handled as success and two kinds of failure. A success parses the
 * JSON into the shared data list and refreshes MyAdapter. MyMore asks for the next page when
 * scrolling stops at the bottom, and MyRush restarts from page 1 on pull-to-refresh. The isAll,
 * isRefresh, isLoading and page fields coordinate these paths.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.NewsContentActivit;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.ui.house.AsktobuyInfoFragment;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.MagdebrugInfoFragment;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.sales.SalesInformationActivity;
import com.zalteno.ccoocity.ui.used.UsedGoodInformationActivity;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;
import com.zalteno.ccoocity.ui.vehicle.UsedCarInfoFragment;
import com.zalteno.ccoocity.unity.PhoneOtherInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBookOther extends BaseActivity {

	private SocketManager2 manager;
	private XListView listview;
	private LinearLayout layoutLoad, layoutFail;
	private ImageView back, publish;
	private TextView title;
	private int cityId;
	private ListviewTool listTool;
	/**
	 * Set once a reply ends paging. It stops MyMore from asking for further pages, and only a
	 * pull-to-refresh clears it again.
	 */
	private boolean isAll = false;
	/**
	 * True while a pull-to-refresh is pending, so the next success reply clears the old rows
	 * before parsing.
	 */
	private boolean isRefresh = false;
	/**
	 * One-based page number sent as curPage. It is incremented before a load-more request and
	 * rolled back when that request fails.
	 */
	private int page = 1;
	/**
	 * Guards against a second load-more request while one is still pending.
	 */
	private boolean isLoading = false;
	private List<PhoneOtherInfo> data;
	private MyAdapter adapter;
	private PublicUtils utils;
	private MyMore myMore;
	private MyRush myRush;
	/**
	 * Created at field initialisation so it already exists when init() hands it to the manager.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * keyword is both the search term sent to the server and the text highlighted in each row.
	 * numXiang is only shown in the header of the first row.
	 */
	private String keyword, numXiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_other_layout);
		init();
		set();
	}

	private void init() {
		listview = (XListView) findViewById(R.id.listview);
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		publish = (ImageView) findViewById(R.id.publish);
		publish.setVisibility(View.GONE);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		utils = new PublicUtils(this);
		manager = new SocketManager2(handler);
		listTool = new ListviewTool(listview, this);
		data = new ArrayList<PhoneOtherInfo>();
		adapter = new MyAdapter();
		myMore = new MyMore();
		myRush = new MyRush();
		cityId = utils.getCityId();
		// Both extras are required. Without extras, getExtras() returns null and this line throws,
		// and a null key would also fail later in getView's indexOf calls.
		keyword = this.getIntent().getExtras().getString("key");
		numXiang = this.getIntent().getExtras().getString("num");

	}

	private void set() {
		title.setText("其他相关结果");
		listview.setAdapter(adapter);
		listview.setOnScrollListener(myMore);
		listview.setXListViewListener(myRush);
		listview.setOnItemClickListener(new MyItemClick());

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The first request is sent straight away with page 1 and does not set isLoading.
		String params = creatParamsList(page);
		manager.request(params, 0);
	}

	/**
	 * Builds the request body with a fixed page size of 10 and wraps it with the request name. A
	 * JSONException from put is only printed, so the returned string may lack fields.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("keyWord", keyword);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetSiteSearchInfoList", jo);
		return params;
	}

	/**
	 * Appends the rows of one reply to data without clearing it; clearing for a refresh happens in
	 * the handler first. A null result adds nothing.
	 */
	private void parserResultList(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// A missing ServerInfo key makes getString throw, which lands in the catch with
				// nothing added. An array value passes this check and is then read with
				// optJSONArray.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							// optString turns missing fields into empty strings rather than
							// throwing.
							String ID = specialinfo.optString("ID");
							String TheirType = specialinfo
									.optString("TheirType");
							String TypeName = specialinfo.optString("TypeName");
							String Title = specialinfo.optString("Title");
							String Info = specialinfo.optString("Info");
							String Image = specialinfo.optString("Image");
							String UpTime = specialinfo.optString("UpTime");
							String Url = specialinfo.optString("Url");
							PhoneOtherInfo info = new PhoneOtherInfo(ID,
									TheirType, TypeName, Title, Info, Image,
									UpTime, Url);

							data.add(info);
						}
						// The check looks at the whole accumulated list, not at this page alone. A
						// first page of 7 rows sets isAll, but 10 rows followed by a page of 4
						// gives 14 and leaves paging on until an empty page arrives.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						// An empty or non-array ServerInfo ends paging and swaps the loading
						// footer for the all-loaded footer.
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static and holding only a weak reference, so queued replies do not keep a finished activity
	 * alive. Replies that arrive after the activity has been collected are dropped.
	 */
	private static class MyHandler extends Handler {

		WeakReference<PhoneBookOther> ref;

		public MyHandler(PhoneBookOther theThis) {
			ref = new WeakReference<PhoneBookOther>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			PhoneBookOther theThis = ref.get();
			if (theThis != null) {
				// The full-screen loading layout is hidden on every reply, whether it succeeded or
				// failed.
				theThis.layoutLoad.setVisibility(View.GONE);
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					theThis.isLoading = false;
					theThis.layoutFail.setVisibility(View.GONE);
					// The old rows are cleared only when the refreshed data has actually arrived.
					// They therefore stay visible while the refresh runs and remain if it fails.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					break;
				// Codes -1 and -2 differ only in the toast text.
				case -1:
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.isRefresh = false;
					}
					theThis.isLoading = false;
					Toast.makeText(theThis, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					// Rolls back the increment made by MyMore, so the next scroll retries the same
					// page. Page 1 is never decremented.
					if (theThis.page > 1) theThis.page--;
					break;
				case -2:
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.isRefresh = false;
					}
					theThis.isLoading = false;
					Toast.makeText(theThis, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					if (theThis.page > 1) theThis.page--;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Loads more rows only when scrolling comes to rest. Each idle state adds the loading footer
	 * while isAll is false, and a request is sent only when the last row is visible and nothing is
	 * pending.
	 */
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool.addFootView();
					if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoading = true;
						// page is advanced before the request, and the failure branches in
						// MyHandler undo it.
						page++;
						String params = creatParamsList(page);
						manager.request(params, 0);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Handles pull-to-refresh by resetting the paging flags and requesting page 1. onLoadMore does
	 * nothing here; further pages come from MyMore.
	 */
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			isRefresh = true;
			isAll = false;
			// Cleared so that MyMore can request page 2 again once the refreshed first page has
			// been shown.
			isLoading = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {

		}

		private void onLoad() {
			Date time = new Date();
			// Stamps the refresh time label. In Android's DateFormat, kk gives the hour as 1 to
			// 24.
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			listview.setRefreshTime(strtime);
		}
	}

	/**
	 * Click positions are offset by one against data: the first result row is expected at position
	 * 1, which maps to data index 0.
	 */
	private class MyItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// TheirType is compared as a string code, and each group of codes opens its own
			// screen. IDs are parsed with Integer or Long.parseLong, so an ID that is not numeric
			// throws NumberFormatException.
			String type = data.get(position - 1).getTheirType();
			if (type.equals("2")) {
				Intent intent = new Intent(PhoneBookOther.this,
						NewsContentActivit.class);
				Bundle bundle = new Bundle();
				bundle.putInt("city_id", cityId);
				bundle.putLong(
						"news_id",
						Long.valueOf(Long.parseLong(data.get(position - 1)
								.getID())));
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (type.equals("9")) {
				Intent intent = new Intent(PhoneBookOther.this,
						SalesInformationActivity.class);
				intent.putExtra("ID", data.get(position - 1).getID());
				startActivity(intent);
			} else if (type.equals("16")) {
				Intent intent = new Intent(PhoneBookOther.this,
						PhoneBookInformation.class);
				intent.putExtra("id", data.get(position - 1).getID());
				startActivity(intent);
			} else if (type.equals("17") || type.equals("44")) {
				Intent intent = new Intent(PhoneBookOther.this,
						JobDetailActivity.class);
				intent.putExtra("title", data.get(position - 1).getTitle());
				// JobDetailActivity takes its id and mode from static fields that must be set
				// before startActivity. Codes 17 and 44 set JOBID with JOBTYPE 0, while 56 and 59
				// set JZID with JOBTYPE 1.
				JobDetailActivity.JOBID = Integer.parseInt(data
						.get(position - 1).getID());
				JobDetailActivity.JOBTYPE = 0;
				startActivity(intent);
			} else if (type.equals("18") || type.equals("43")) {
				// The four housing groups all open HousemainActivity. Each picks its fragment with
				// the "what" extra and passes the id under that fragment's ESFID key.
				Intent sellIntent = new Intent(PhoneBookOther.this,
						HousemainActivity.class);
				sellIntent.putExtra("what", HousemainActivity.SELLINFO);
				sellIntent
						.putExtra(SellInfoFragment.ESFID, Integer
								.parseInt(data.get(position - 1).getID()));
				startActivity(sellIntent);
			} else if (type.equals("19") || type.equals("42")) {
				Intent rentoutIntent = new Intent(PhoneBookOther.this,
						HousemainActivity.class);
				rentoutIntent.putExtra(RentoutInfoFragment.ESFID,
						Integer.parseInt(data.get(position - 1).getID()));
				rentoutIntent.putExtra("what", HousemainActivity.RENTOUTINFO);
				startActivity(rentoutIntent);
			} else if (type.equals("20") || type.equals("41")) {
				Intent rentoutIntent = new Intent(PhoneBookOther.this,
						HousemainActivity.class);
				rentoutIntent.putExtra("what", HousemainActivity.ASKTOBUYINFO);
				rentoutIntent.putExtra(AsktobuyInfoFragment.ESFID,
						Integer.parseInt(data.get(position - 1).getID()));
				startActivity(rentoutIntent);
			} else if (type.equals("21") || type.equals("40")) {
				Intent rentoutIntent = new Intent(PhoneBookOther.this,
						HousemainActivity.class);
				rentoutIntent.putExtra("what", HousemainActivity.MAGDEBRUGINFO);
				rentoutIntent.putExtra(MagdebrugInfoFragment.ESFID,
						Integer.parseInt(data.get(position - 1).getID()));
				startActivity(rentoutIntent);
			} else if (type.equals("22") || type.equals("39")) {
				Intent intent = new Intent(PhoneBookOther.this,
						UsedGoodInformationActivity.class);
				intent.putExtra("ID", data.get(position - 1).getID());
				startActivity(intent);
			} else if (type.equals("23") || type.equals("38")) {
				Intent intent = new Intent(PhoneBookOther.this,
						MymainActivity.class);
				intent.putExtra("what", MymainActivity.USEDCARINFO);
				// Integer.parseInt("0") simply yields 0.
				intent.putExtra("leibieid", Integer.parseInt("0"));
				intent.putExtra(UsedCarInfoFragment.ESFID, Integer
						.parseInt(data.get(position - 1).getID()));
				startActivity(intent);
			} else if (type.equals("28") || type.equals("32")
					|| type.equals("33") || type.equals("64")
					|| type.equals("65")) {
				Intent intent = new Intent(PhoneBookOther.this,
						BbsTieInformation.class);
				intent.putExtra("id",
						Integer.parseInt(data.get(position - 1).getID()));
				startActivity(intent);
			} else if (type.equals("45") || type.equals("50")
					|| type.equals("51") || type.equals("62")
					|| type.equals("63")) {
				// these types open nothing
			} else if (type.equals("49")) {
				Intent intent = new Intent(PhoneBookOther.this,
						GroupDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("GrouponID",
						Integer.parseInt(data.get(position - 1).getID()));
				bundle.putString("mLabel", "1");
				// Coordinates are passed as the strings "0".
				bundle.putString("lat", "0");
				bundle.putString("lon", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (type.equals("56") || type.equals("59")) {
				JobDetailActivity.JZID = Integer.parseInt(data
						.get(position - 1).getID());
				JobDetailActivity.JOBTYPE = 1;
				Intent intent = new Intent(PhoneBookOther.this,
						JobDetailActivity.class);
				intent.putExtra("title", data.get(position - 1).getTitle());
				startActivity(intent);
			} else if (type.equals("46") || type.equals("52")
					|| type.equals("53")) {
				Intent intent = new Intent(PhoneBookOther.this,
						SpeciaZtActivity.class);
				intent.putExtra(SpeciaZtActivity.SPECIAZT,
						Integer.parseInt(data.get(position - 1).getID()));
				startActivity(intent);
			} else {
				// Any code not matched above opens a web view at the app base URL joined with the
				// row's Url, titled with its TypeName.
				String url = Tools.getUrlApp(utils);
				Intent intent = new Intent(PhoneBookOther.this,
						AppWebActivity2.class);
				intent.putExtra("url", url + data.get(position - 1).getUrl());
				intent.putExtra("name", data.get(position - 1).getTypeName());
				startActivity(intent);
			}
		}
	}

	/**
	 * Renders rows straight from data by position. getItem and getItemId return null and 0, so the
	 * click handler indexes data itself.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhoneBookOther.this).inflate(
						R.layout.phone_other_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView
					.findViewById(R.id.content);
			TextView tag = (TextView) convertView.findViewById(R.id.tag);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView num = (TextView) convertView.findViewById(R.id.num);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			// Highlights every occurrence of keyword in the title by searching again from one past
			// the last match. Overlapping matches therefore count too: "aaa" with keyword "aa" is
			// coloured at 0 and at 1.
			int titleNum = -1;
			SpannableString spanTitleString;
			// Only row 0 shows the "found N results" header. The else branch hides it on recycled
			// views.
			if (position == 0) {
				num.setText("为你找到" + numXiang + "个相关结果");
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			spanTitleString = new SpannableString(data.get(position).getTitle());
			do {
				titleNum = data.get(position).getTitle()
						.indexOf(keyword, titleNum + 1);
				if (titleNum != -1) {
					spanTitleString.setSpan(new ForegroundColorSpan(
							getResources().getColor(R.color.sales_tag)),
							titleNum, titleNum + keyword.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					// setText("") clears text left from a recycled view, and append then adds the
					// spanned title.
					title.setText("");
					title.append(spanTitleString);
					break;
				}
			} while (true);
			int infoNum = -1;
			SpannableString spanInfoString = new SpannableString(data.get(
					position).getInfo());
			// Same highlighting loop as for the title, applied to the Info text.
			do {
				infoNum = data.get(position).getInfo()
						.indexOf(keyword, infoNum + 1);
				if (infoNum != -1) {
					spanInfoString.setSpan(new ForegroundColorSpan(
							getResources().getColor(R.color.sales_tag)),
							infoNum, infoNum + keyword.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					content.setText("");
					content.append(spanInfoString);
					break;
				}
			} while (true);
			// The content line is hidden when Info is empty, so rows without it collapse.
			if (data.get(position).getInfo().equals("")) {
				content.setVisibility(View.GONE);
			} else {
				content.setVisibility(View.VISIBLE);
			}
			tag.setText(data.get(position).getTypeName());
			// Shows only the text before the first space of UpTime.
			time.setText(data.get(position).getUpTime().split(" ")[0]);
			return convertView;
		}
	}
}
