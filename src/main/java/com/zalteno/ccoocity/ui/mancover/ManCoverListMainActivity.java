/*
 * Shows a tabbed screen of male cover photo lists and lets the user start a cover upload. onCreate
 * reads optional tab-selection extras, sets up the header and the tab tool, and posts a navigation
 * request. A successful response is parsed into the shared data list of CoverBean entries. When
 * the request finishes, init turns that list, or a fixed default set when the list is empty, into
 * parallel fragment and title lists and hands them to TopScrollNavTool with a chosen tab index.
 * The camera icon opens the male upload flow or a tip dialog that leads to the female upload flow.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.my.cover.CoverGuidePageUploadActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManCoverListMainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private Context context;
	private ImageView topImage;
	/**
	 * Shared loading-placeholder options passed to the constructor of every list fragment that
	 * init creates.
	 */
	private DisplayImageOptions options;
	private ImageFetcher fetcher;
	private TextView backText, titleText;

	private LinearLayout layoutLoad, topLayout;
	private TopScrollNavTool topScrollNavTool;

	private LayoutInflater inflater;
	// 接收接口返回数据
	private HttpParamsTool.PostHandler dataHandler;

	/**
	 * fragments and titles are kept in step: the title at index i labels the fragment at index i,
	 * and init appends to both together.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();

	/**
	 * Filled by dataSetListData and read by init. Entries are only appended, never cleared, so
	 * init must run after parsing to see the server tabs.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();

	/**
	 * The defaults "0" and "3" select the entry with class 0 and id 3, which init builds as the
	 * "最新" tab.
	 */
	private String itemClass = "0";

	private String itemID = "3";

	/**
	 * 默认选中的页签位置
	 */

	private int item = 2;

	// 当前显示的提示对话框
	private Dialog tipDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_fragment);

		context = this;

		String intentItemClass = getIntent().getStringExtra("itemClass");
		String intentItemID = getIntent().getStringExtra("itemID");

		// Both extras must be non-null and non-empty. If either fails, both defaults are kept, so
		// a lone itemID is ignored.
		if (intentItemClass != null && !intentItemClass.equals("")
				&& intentItemID != null && !intentItemID.equals("")) {
			itemClass = intentItemClass;
			itemID = intentItemID;
		}

		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);

		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("帅男");

		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setImageResource(R.drawable.mall_camera2);
		topImage.setOnClickListener(this);

		inflater = LayoutInflater.from(this);

		fetcher = utils.getFetcherShow();
		// The fetcher and the options use the same cover_man placeholder while images load.
		fetcher.setLoadingImage(R.drawable.cover_man);
		options = ImageLoaderTools.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.cover_man).build();

		topLayout = (LinearLayout) findViewById(R.id.layout);

		// Created before the request is sent, because init fills it from the request's finish
		// callback.
		topScrollNavTool = new TopScrollNavTool(this, topLayout,
				getSupportFragmentManager());

		// Must come before the post below, since the post is given dataHandler and the handler is
		// only assigned here.
		initRequest();

		HttpParamsTool.Post(dataCreatParams(), dataHandler, context);

	}

	/**
	 * 初始化请求回调
	 */

	public void initRequest() {

		// Parsing happens on success, and the tabs are built on finish.
		dataHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(final String arg0) {
				super.onSuccess(arg0);

				dataSetListData(arg0);

			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败" + arg0);
				CustomToast.showToastError1(context);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The tabs are built before the loading layout is hidden, so the spinner stays up
				// until the tabs exist.
				init();
				layoutLoad.setVisibility(View.GONE);
				Log.i("完成", "請求完畢");
			}
		};

	}

	/**
	 * 生成请求参数
	 */
	public String dataCreatParams() {

		// The request body carries the city id and type 5. It is then wrapped with the socket
		// method name by Parameter.createParam.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("type", 5);

		} catch (Exception e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam(
				"PHSocket_GetUseNavigationInfo", jo);

		return params;
	}

	/**
	 * set数据
	 */
	public void dataSetListData(String jsonStr) {
		// A null or empty response shows a toast and leaves data empty, so init falls back to the
		// ten default tabs.
		if (jsonStr == null || jsonStr.equals("")) {

			CustomToast.showToastError2(context);
		} else {
			// 解析json服务器数据
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// ServerInfo is read as a string and then parsed as an array. Each element needs
				// Id, Class, Name and Buju. A missing key or a non-object element throws inside
				// the loop, so beans added before the failure stay in data.
				JSONArray ServerJsonArray = new JSONArray(jsonMain
						.getString("ServerInfo"));

				for (int i = 0; i < ServerJsonArray.length(); i++) {
					JSONObject json = ServerJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();

					bean.setId(json.get("Id").toString());
					bean.setClass1(json.get("Class").toString());
					bean.setName(json.get("Name").toString());
					bean.setBuju(json.get("Buju").toString());

					data.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		}
	}

	/**
	 * Converts data into tabs and picks the initial tab, then pushes both to the nav tool. It runs
	 * from the request's finish callback.
	 */
	public void init() {

		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {

				// A non-numeric Class value throws NumberFormatException, which is not caught
				// here.
				int class1 = Integer.parseInt(data.get(i).getClass1());

				// For class 0 entries, ids 1 to 5 map to fixed fragment kinds, and any other id
				// adds no tab. Entries of any other class all become a new-list tab flagged with
				// their name.
				if (class1 == 0) {
					if (data.get(i).getId().equals("1")) {
						Bundle mbundle = new Bundle();
						mbundle.putString("flag", data.get(i).getName());
						ManCoverListRankingFragment mFragment = new ManCoverListRankingFragment(
								options);
						mFragment.setArguments(mbundle);
						fragments.add(mFragment);
						titles.add(data.get(i).getName());
					} else if (data.get(i).getId().equals("2")) {
						Bundle mbundle2 = new Bundle();
						mbundle2.putString("flag", data.get(i).getName());
						ManCoverListRankingFragment mFragment2 = new ManCoverListRankingFragment(
								options);
						mFragment2.setArguments(mbundle2);
						fragments.add(mFragment2);
						titles.add(data.get(i).getName());
					} else if (data.get(i).getId().equals("3")) {

						// Records the index in data of the id 3 entry as the candidate selected
						// tab.
						item = i;

						Bundle mbundle3 = new Bundle();
						mbundle3.putString("flag", "最新");
						ManCoverListNewFragment mFragment3 = new ManCoverListNewFragment(
								options);
						mFragment3.setArguments(mbundle3);
						fragments.add(mFragment3);
						titles.add("最新");
					} else if (data.get(i).getId().equals("4")) {
						fragments.add(new ManCoverListCoverManFragment(options));
						titles.add("封面男神");
					} else if (data.get(i).getId().equals("5")) {
						fragments.add(new ManCoverListNewShowFragment(options));
						titles.add("新人秀");
					}
				} else {
					Bundle mbundle = new Bundle();
					mbundle.putString("flag", data.get(i).getName());
					ManCoverListNewFragment mFragment = new ManCoverListNewFragment(
							options);
					mFragment.setArguments(mbundle);
					fragments.add(mFragment);
					titles.add(data.get(i).getName());
				}
			}
		} else {
			// With no server data, ten fixed tabs are built. Index 2, "最新", matches the field
			// default item of 2.
			for (int i = 0; i < 10; i++) {
				switch (i) {
				case 0:
					Bundle mbundle0 = new Bundle();
					mbundle0.putString("flag", "女人缘");
					ManCoverListRankingFragment mFragment0 = new ManCoverListRankingFragment(
							options);
					mFragment0.setArguments(mbundle0);
					fragments.add(mFragment0);
					titles.add("女人缘");
					break;
				case 1:
					Bundle mbundle1 = new Bundle();
					mbundle1.putString("flag", "人气男");
					ManCoverListRankingFragment mFragment1 = new ManCoverListRankingFragment(
							options);
					mFragment1.setArguments(mbundle1);
					fragments.add(mFragment1);
					titles.add("人气男");
					break;
				case 2:
					Bundle mbundle2 = new Bundle();
					mbundle2.putString("flag", "最新");
					ManCoverListNewFragment mFragment2 = new ManCoverListNewFragment(
							options);
					mFragment2.setArguments(mbundle2);
					fragments.add(mFragment2);
					titles.add("最新");
					break;
				case 3:
					fragments.add(new ManCoverListCoverManFragment(options));
					titles.add("封面男神");
					break;
				case 4:
					fragments.add(new ManCoverListNewShowFragment(options));
					titles.add("新人秀");
					break;
				case 5:
					Bundle mbundle3 = new Bundle();
					mbundle3.putString("flag", "颜值墙");
					ManCoverListNewFragment mFragment3 = new ManCoverListNewFragment(
							options);
					mFragment3.setArguments(mbundle3);
					fragments.add(mFragment3);
					titles.add("颜值墙");
					break;
				case 6:
					Bundle mbundle4 = new Bundle();
					mbundle4.putString("flag", "单身墙");
					ManCoverListNewFragment mFragment4 = new ManCoverListNewFragment(
							options);
					mFragment4.setArguments(mbundle4);
					fragments.add(mFragment4);
					titles.add("单身墙");
					break;
				case 7:
					Bundle mbundle5 = new Bundle();
					mbundle5.putString("flag", "脱单墙");
					ManCoverListNewFragment mFragment5 = new ManCoverListNewFragment(
							options);
					mFragment5.setArguments(mbundle5);
					fragments.add(mFragment5);
					titles.add("脱单墙");
					break;
				case 8:
					Bundle mbundle6 = new Bundle();
					mbundle6.putString("flag", "炫技墙");
					ManCoverListNewFragment mFragment6 = new ManCoverListNewFragment(
							options);
					mFragment6.setArguments(mbundle6);
					fragments.add(mFragment6);
					titles.add("炫技墙");
					break;
				case 9:
					Bundle mbundle7 = new Bundle();
					mbundle7.putString("flag", "酱油墙");
					ManCoverListNewFragment mFragment7 = new ManCoverListNewFragment(
							options);
					mFragment7.setArguments(mbundle7);
					fragments.add(mFragment7);
					titles.add("酱油墙");
					break;
				}
			}
		}

		// Overrides item with the index of the last entry matching itemClass and itemID. For
		// example, with defaults "0"/"3" and that entry at index 2, item becomes 2.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getClass1().equals(itemClass)
					&& data.get(i).getId().equals(itemID)) {
				item = i;
			}
		}

		// Clamps an index past the tab count. For example, with 4 tabs and item 5, the first tab
		// is selected instead. Class 0 entries with unknown ids make fragments shorter than data.
		if (item >= fragments.size()) {
			item = 0;
		}
		// The bean list is handed over before setData, which receives the tab index, the fragments
		// and the titles.
		topScrollNavTool.setManCoverData(data);
		topScrollNavTool.setData(item, fragments, titles);

	}

	@Override
	public void onClick(View v) {
		// The dialog is built on every click, but it is only shown in the female branch of the
		// camera case.
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		switch (v.getId()) {
		case R.id.back_text:
			this.finish();
			break;
		case R.id.topimage2:
			// Without a connection, the camera click does nothing.
			if (utils.isCanConnect()) {

				// Users whose sex is "男" or "未知" go to the male upload guide with flag "man".
				// Everyone else gets the tip dialog.
				if (utils.getUserInfo().getSex().equals("男")
						|| utils.getUserInfo().getSex().equals("未知")) {
					Intent intent = new Intent(this,
							ManCoverGuidePageUploadActivity.class);
					intent.putExtra("flag", "man");
					startActivity(intent);
				} else {
					final View view = LayoutInflater.from(context).inflate(
							R.layout.setup_dialog_item, null);
					view.findViewById(R.id.cover_link_rlay).setVisibility(
							View.VISIBLE);
					((TextView) view.findViewById(R.id.title_text))
							.setText("温馨提示");
					((TextView) view.findViewById(R.id.coverlink_text1))
							.setText("此频道只允许男生发布照片！");
					TextView yes = (TextView) view
							.findViewById(R.id.coverlink_text2);
					yes.setText("女生请进入美女秀场发布");
					// This activity handles the link click itself, in the coverlink_text2 case
					// below.
					yes.setOnClickListener(this);
					dialog.setContentView(view);
					dialog.show();
					// Saved so that the link case can close this dialog before leaving.
					tipDialog = dialog;
					view.findViewById(R.id.bottom_view).setVisibility(
							View.GONE);
					view.findViewById(R.id.cancle).setVisibility(View.GONE);
					view.findViewById(R.id.confirm).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

								}
							});

				}
			}
			break;
		// Closes the tip dialog if one was shown, then opens the female upload guide with flag
		// "women".
		case R.id.coverlink_text2:
			if (tipDialog != null) {
				tipDialog.dismiss();
			}

			Intent intent = new Intent(this, CoverGuidePageUploadActivity.class);
			intent.putExtra("flag", "women");
			startActivity(intent);

			break;

		}

	}

	@Override
	public void onPause() {
		// Requests garbage collection both before and after the superclass pause.
		System.gc();
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
