/*
 * Shows a tabbed list of cover categories. onCreate sets up the title bar, the camera button and a
 * reusable dialog, then posts a navigation request whose handler stores the returned categories as
 * CoverBean entries in data. When the request finishes, init turns data into matching fragments
 * and titles lists, or a fixed set of eleven tabs if data is empty. It then hands them, with the
 * starting tab index item, to TopScrollNavTool. The camera button sends users, by profile sex,
 * either straight to an upload guide or through a dialog whose link opens the men's guide.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mancover.ManCoverGuidePageUploadActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverListMainActivity extends BaseFragmentActivity implements
		OnClickListener {
	private Context context;
	private TextView titleText, backText;
	//对话框
	private Dialog dialog;
	private LayoutInflater inflater;
	private LinearLayout layoutLoad,topLayout;
	private TopScrollNavTool topScrollNavTool;
	private ImageView topImage;
	/**
	 * fragments and titles stay index-aligned, because every branch of init adds to both at once.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 放置主题列表的fragment
	private ArrayList<String> titles = new ArrayList<String>();// 放置主题列表title
	private PostHandler dataHandler;
	private List<CoverBean> data = new ArrayList<CoverBean>();;
	/**
	 * onCreate replaces these defaults only when the intent supplies both extras as non-empty
	 * strings, so a lone extra is ignored.
	 */
	private String itemClass = "0", itemID = "4";// 设置选择那个类型
	/**
	 * Default 3 is the position of "最新" in the fallback tab set; init overwrites it when it finds
	 * a matching bean.
	 */
	private int item = 3;// 设置选择哪个item

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_fragment);
		// 接收传来的参数
		String intentItemClass = this.getIntent().getStringExtra("itemClass");
		String intentItemID = this.getIntent().getStringExtra("itemID");
		if (intentItemClass != null && !intentItemClass.equals("")
				&& intentItemID != null && !intentItemID.equals("")) {
			this.itemClass = intentItemClass;
			this.itemID = intentItemID;
		}
		this.context = this;
		this.utils = new PublicUtils(context);
		this.layoutLoad = (LinearLayout) this.findViewById(R.id.layout_load);
		this.backText = (TextView) this.findViewById(R.id.back_text);
		this.backText.setOnClickListener(this);
		this.titleText = (TextView) this.findViewById(R.id.toptitle_text);
		titleText.setText("美女");
		// 右上角按钮显示与事件监听
		this.topImage = (ImageView) this.findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setImageResource(R.drawable.mall_camera2);
		topImage.setOnClickListener(this);

		this.inflater = LayoutInflater.from(this);
		this.topLayout = (LinearLayout) this.findViewById(R.id.layout);
		this.topScrollNavTool = new TopScrollNavTool(this, topLayout,
				this.getSupportFragmentManager());
		this.dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		// Order matters: initRequest assigns dataHandler, which would still be null if Post ran
		// first.
		this.initRequest();
		HttpParamsTool.Post(this.dataCreatParams(), this.dataHandler, context);
	}

	public void initRequest() {
		this.dataHandler = new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				dataSetListData(result);
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				CustomToast.showToastError1(context);
			}

			// init runs here, after onSuccess has had the chance to fill data; if data is still
			// empty, init builds the fixed fallback tabs.
			@Override
			public void onFinish() {
				super.onFinish();
				init();
				layoutLoad.setVisibility(View.GONE);
				Log.i("完成", "請求完畢");
			}
		};
	}

	/**
	 * Builds the request body: a JSON object holding the city id from utils and type 4, wrapped by
	 * Parameter.createParam under the method name. An exception while filling the object is only
	 * printed, and the request is still built from what was put.
	 */
	public String dataCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", this.utils.getCityId());
			jo.put("type", 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetUseNavigationInfo", jo);
		return params;
	}

	/**
	 * Expects an object whose ServerInfo value is the text of a JSON array, and each element needs
	 * Id, Class, Name and Buju. Beans are appended to data, so entries parsed before an exception
	 * stay in the list. A missing key, a non-object element (optJSONObject gives null) or bad JSON
	 * all end in the catch and the error toast.
	 */
	public void dataSetListData(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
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
		} else {
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Appends to fragments and titles without clearing them, so each call adds another full set of
	 * tabs.
	 */
	public void init() {
		if (data.size() > 0) {
			for (int index = 0; index < data.size(); index++) {
				// Class must be a decimal integer string; otherwise Integer.parseInt throws
				// NumberFormatException, which is not caught here.
				int class1 = Integer.parseInt(data.get(index).getClass1());
				// Class 0 beans are fixed tab kinds chosen by Id. Ids 1 to 3 are ranking tabs
				// flagged with the bean name, 4 is the "最新" list and also records its index in
				// item, and 5 and 6 are the cover girl and newcomer tabs. A class 0 bean with any
				// other Id adds no tab.
				if (class1 == 0) {
					if (data.get(index).getId().equals("1")) {
						Bundle b1 = new Bundle();
						b1.putString("flag", data.get(index).getName());
						CoverListRankingFragment f1 = new CoverListRankingFragment();
						f1.setArguments(b1);
						fragments.add(f1);
						titles.add(data.get(index).getName());
					} else if (data.get(index).getId().equals("2")) {
						Bundle b2 = new Bundle();
						b2.putString("flag", data.get(index).getName());
						CoverListRankingFragment f2 = new CoverListRankingFragment();
						f2.setArguments(b2);
						fragments.add(f2);
						titles.add(data.get(index).getName());
					} else if (data.get(index).getId().equals("3")) {
						Bundle b3 = new Bundle();
						b3.putString("flag", data.get(index).getName());
						CoverListRankingFragment f3 = new CoverListRankingFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add(data.get(index).getName());
					} else if (data.get(index).getId().equals("4")) {
						item = index;
						Bundle b1 = new Bundle();
						b1.putString("flag", "最新");
						CoverListNewFragment f1 = new CoverListNewFragment();
						f1.setArguments(b1);
						fragments.add(f1);
						titles.add("最新");
					} else if (data.get(index).getId().equals("5")) {
						CoverListCoverGirlFragment f1 = new CoverListCoverGirlFragment();
						fragments.add(f1);
						titles.add("封面女郎");
					} else if (data.get(index).getId().equals("6")) {
						CoverListNewShowFragment f2 = new CoverListNewShowFragment();
						fragments.add(f2);
						titles.add("新人秀");
					}
				} else {
					// Any non-zero class becomes a CoverListNewFragment whose flag is the bean
					// name.
					Bundle b1 = new Bundle();
					b1.putString("flag", data.get(index).getName());
					CoverListNewFragment f1 = new CoverListNewFragment();
					f1.setArguments(b1);
					fragments.add(f1);
					titles.add(data.get(index).getName());
				}
			}
		} else {
			// With no server data, eleven tabs are built in this order: three rankings, "最新",
			// cover girl, newcomer show, then five style lists. The data loop below does nothing,
			// so item stays 3 and "最新" opens first.
			for(int i=0;i<11;i++){
				switch(i){
					case 0: {
						Bundle b1 = new Bundle();
						b1.putString("flag", "欣赏榜");
						CoverListRankingFragment f1 = new CoverListRankingFragment();
						f1.setArguments(b1);
						fragments.add(f1);
						titles.add("欣赏榜");
					} break;
					case 1: {
						Bundle b2 = new Bundle();
						b2.putString("flag", "土豪榜");
						CoverListRankingFragment f2 = new CoverListRankingFragment();
						f2.setArguments(b2);
						fragments.add(f2);
						titles.add("土豪榜");
					} break;
					case 2: {
						Bundle b3 = new Bundle();
						b3.putString("flag", "魅力榜");
						CoverListRankingFragment f3 = new CoverListRankingFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add("魅力榜");
					} break;
					case 3: {
						Bundle b1 = new Bundle();
						b1.putString("flag", "最新");
						CoverListNewFragment f1 = new CoverListNewFragment();
						f1.setArguments(b1);
						fragments.add(f1);
						titles.add("最新");
					} break;
					case 4: {
						CoverListCoverGirlFragment f1 = new CoverListCoverGirlFragment();
						fragments.add(f1);
						titles.add("封面女郎");
					} break;
					case 5: {
						CoverListNewShowFragment f2 = new CoverListNewShowFragment();
						fragments.add(f2);
						titles.add("新人秀");
					} break;
					case 6: {
						Bundle b3 = new Bundle();
						b3.putString("flag", "性感");
						CoverListNewFragment f3 = new CoverListNewFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add("性感");
					} break;
					case 7: {
						Bundle b3 = new Bundle();
						b3.putString("flag", "冷艳");
						CoverListNewFragment f3 = new CoverListNewFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add("冷艳");
					} break;
					case 8: {
						Bundle b3 = new Bundle();
						b3.putString("flag", "气质");
						CoverListNewFragment f3 = new CoverListNewFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add("气质");
					} break;
					case 9: {
						Bundle b3 = new Bundle();
						b3.putString("flag", "萌妹子");
						CoverListNewFragment f3 = new CoverListNewFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add("萌妹子");
					} break;
					case 10: {
						Bundle b3 = new Bundle();
						b3.putString("flag", "女汉子");
						CoverListNewFragment f3 = new CoverListNewFragment();
						f3.setArguments(b3);
						fragments.add(f3);
						titles.add("女汉子");
					} break;
				}
			}
		}
		// Finds the bean matching itemClass and itemID; the last match wins, and its position in
		// data becomes item. Example: with defaults "0"/"4" and the Id 4 bean at data position 2,
		// item becomes 2.
		for (int index = 0; index < data.size(); index++) {
			if (data.get(index).getClass1().equals(itemClass)
					&& data.get(index).getId().equals(itemID)) {
				item = index;
			}
		}
		// Keeps item a valid tab index; for example, 5 fragments with item 7 resets it to 0.
		if (item >= fragments.size()) {
			item = 0;
		}
		this.topScrollNavTool.setCoverList(data);
		this.topScrollNavTool.setData(item, fragments, titles);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			this.finish();
			break;
		// Nothing happens when utils.isCanConnect() is false.
		case R.id.topimage2:
			if (utils.isCanConnect()) {
				// Users whose profile sex is "女" go straight to the upload guide with flag
				// "women"; everyone else gets the notice dialog.
				if (utils.getUserInfo().getSex().equals("女")) {
					Intent intent = new Intent(this, CoverGuidePageUploadActivity.class);
					intent.putExtra("flag", "women");
					this.startActivity(intent);
				} else {
					// A fresh view is inflated on every tap and replaces the dialog's previous
					// content. The cancel button and bottom view are hidden, so only confirm
					// remains, and confirm just dismisses.
					View view = LayoutInflater.from(
							context).inflate(R.layout.setup_dialog_item, null);
					view.findViewById(R.id.cover_link_rlay).setVisibility(
							View.VISIBLE);
					((TextView) view.findViewById(R.id.title_text)).setText("温馨提示");
					TextView linkText = ((TextView) view
							.findViewById(R.id.coverlink_text2));
					// Clicks on the link come back to this onClick under coverlink_text2.
					linkText.setOnClickListener(this);
					dialog.setContentView(view);
					dialog.show();
					view.findViewById(R.id.bottom_view).setVisibility(View.GONE);
					view.findViewById(R.id.cancle).setVisibility(
							View.GONE);
					view.findViewById(R.id.confirm).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							});
				}
			}
			break;
		// Reached from the dialog link: closes the dialog before opening the men's upload guide
		// with flag "man".
		case R.id.coverlink_text2:
			dialog.dismiss();
			Intent intent = new Intent(this, ManCoverGuidePageUploadActivity.class);
			intent.putExtra("flag", "man");
			this.startActivity(intent);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
