/*
 * Shows a bottom-anchored dialog where the user picks one tag from a list fetched from the server.
 * The constructor builds the tools and views, shows a spinner and posts the request; the dialog
 * itself appears only after a non-empty list has been parsed. Tags are split into pages of 9, each
 * page a GridView inside a ViewPager, with up to three dot indicators. Tapping a cell stores its
 * id and name in the shared fields gvFlagId and gvFlagName. The confirm button then writes the
 * name into the caller's TextView and appends the id to the caller's StringBuffer.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//男人海报上传底部弹出评选框
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ManUploadBottomDialog {

	private LayoutInflater inflater;
	private ImageView roundImage1;
	private ImageView roundImage2;
	private ImageView roundImage3;
	private ImageView[] roundImage;
	private LinearLayout roundLay;
	private TextView impressionText;
	private Context context;
	private Dialog dialog;
	private ViewPager viewPager;
	private Button conFirmbtn;
	private View shareview;
	private PublicUtils utils;

	private HttpParamsTool.PostHandler viewpagerHandler;

	private List<CoverBean> data = new ArrayList<CoverBean>();

	private String gvFlagId = "";
	private String gvFlagName = "";

	private MyProgressDialog smallDialog;
	private StringBuffer impressionID;
	/**
	 * The call order matters. initTool sets the context and inflater that initView uses, and
	 * initView creates the smallDialog that is shown next. initHandler must assign
	 * viewpagerHandler before the Post passes it on.
	 */
	public ManUploadBottomDialog(Context context, TextView impression,
			StringBuffer impressionID) {
		this.impressionText = impression;
		this.impressionID = impressionID;
		initTool(context);
		initView();
		initHandler();
		smallDialog.show();
		HttpParamsTool.Post(viewpagerCreatParams(), viewpagerHandler, context);
	}

	// 初始化工具集
	public void initTool(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
	}

	// 初始化控件
	public void initView() {
		// 加载contentView
		shareview = inflater.inflate(R.layout.baby_upload_viewpager_layout,
				null);
		TextView title = (TextView) shareview.findViewById(R.id.title_text);
		title.setText("希望你的照片在哪展示？");
		roundLay = (LinearLayout) shareview.findViewById(R.id.round_lay);
		roundImage1 = (ImageView) shareview.findViewById(R.id.round_image1);
		roundImage2 = (ImageView) shareview.findViewById(R.id.round_image2);
		roundImage3 = (ImageView) shareview.findViewById(R.id.round_image3);
		viewPager = (ViewPager) shareview.findViewById(R.id.viewpager);
		// Keeps up to three pages on either side of the current one alive instead of rebuilding
		// them on each swipe.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Lights the dot for the selected page and dims the others, covering indices 0 to
				// 2 only. roundImage is filled in viewpagerSetData before the adapter is attached,
				// so no page event can arrive before the array exists.
				for (int j = 0; j <= 2; j++) {
					if (j == arg0) {
						roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
					} else {
						roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
		conFirmbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty gvFlagId means no cell has been tapped yet, so the dialog stays open
				// and a prompt is shown. On confirm, the id is appended to whatever the caller's
				// buffer already holds.
				if (!gvFlagId.equals("")) {
					impressionText.setText(gvFlagName);
					impressionID.append(gvFlagId);
					dialog.dismiss();
				} else {
					 CustomToast.showToast(context,"请选择一个标签");
				}
			}
		});

		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		wl.x = 0;
		// Setting y to the display height pushes the window to the bottom edge. The cast requires
		// the context passed to the constructor to be an Activity.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		// 设置显示宽度
		wl.width = CcooApp.mScreenWidth;
		// Applies the edited position and width to the dialog window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		smallDialog = new MyProgressDialog(context);
	}

	// 初始化Handler
	public void initHandler() {
		// onSuccess hands the raw response to viewpagerSetData, and onFailure reports the error
		// through utils. onFinish dismisses the spinner that the constructor showed.
		viewpagerHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				viewpagerSetData(arg0);
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
	}

	// viewpage请求参数
	private String viewpagerCreatParams() {
		// Asks for page 1 with 27 entries, which is exactly three grids of 9, the most the three
		// dot indicators can represent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("userID", utils.getUserID());
			 jo.put("siteID", utils.getCityId());
			jo.put("curPage", 1);
			jo.put("pageSize", 27);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The method name passed alongside the JSON selects which server call is made.
		String params = Parameter.createnewsParam(
				"PHSocket_GetTCoverWallTypeListInfo", jo);
		return params;
	}

	// viewpager解析请求回来数据
	private void viewpagerSetData(final String jsonStr) {
		// A null or empty response shows the error toast, and the dialog is never shown.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// Expects the nesting ServerInfo, then a TCoverWallTypeList object, then a
				// TCoverWallTypeList array string. A missing key throws here and is caught below,
				// which shows the error toast.
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("TCoverWallTypeList"));
				JSONArray serverJsonArrays = new JSONArray(
						serverJson2s.getString("TCoverWallTypeList"));

				for (int i = 0; i < serverJsonArrays.length(); i++) {
					// If an element is not an object, optJSONObject yields null and the get call
					// throws, which lands in the same catch.
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(json.get("Id").toString());
					bean.setName(json.get("WallName").toString());
					// data is never cleared, so entries accumulate; the constructor makes only one
					// request per instance.
					data.add(bean);
				}
				if (data.size() == 0) {
					CustomToast.showToast(context,"暂无印象可以评选");
					return;
				} else {
					// The page count is the ceiling of size/9: for example, 9 tags give 1 page, 10
					// give 2 and 27 give 3.
					int viewpagerCount = 1;
					// 每页显示9个标签
					if (data.size() % 9 == 0) {
						viewpagerCount = data.size() / 9;
					} else {
						viewpagerCount = data.size() / 9 + 1;
					}
					roundImage = new ImageView[] { roundImage1, roundImage2,
							roundImage3 };
					// Hides dots beyond the page count; for example, 2 pages hide the third dot.
					// With one page the single dot is hidden as well, so no indicator shows.
					for (int i = 1; i <= 3; i++) {
						if (i > viewpagerCount)
							roundImage[i - 1].setVisibility(View.GONE);
					}
					if (viewpagerCount == 1) {
						roundImage[0].setVisibility(View.GONE);
					}
					// The indicator row and pager are made visible and the adapter is attached
					// before the dialog is shown.
					roundLay.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
					viewPager.setAdapter(new TopPagerAdapater());
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	class TopPagerAdapater extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Uses the same ceiling of size/9 as viewpagerSetData, and 0 for an empty list.
			return data.size() == 0 ? 0 : data.size() % 9 == 0 ? data.size() / 9 : data.size() / 9 + 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.baby_upload_gv_layout, null);
			((ViewPager) container).removeView(v);
		}

		@Override
		public Object instantiateItem(View container, final int page) {
			// Each page gets a new grid whose adapter is bound to that page index.
			View view = inflater.inflate(R.layout.baby_upload_gv_layout, null);
			GridView gv = (GridView) view.findViewById(R.id.gv1);
			final gvAdapter adapter = new gvAdapter(page);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Maps the grid position to a flat index: for example, page 1 cell 4 is data
					// index 13. Refreshing this page's adapter then moves the check mark.
					gvFlagId = data.get(page * 9 + arg2).getId();
					gvFlagName = data.get(page * 9 + arg2).getName();
					adapter.notifyDataSetChanged();
				}
			});
			((ViewPager) container).addView(view);
			return view;
		}
	}

	/**
	 * Always reports 9 cells; item is the page index, and cells past the end of data on the last
	 * page are hidden in getView.
	 */
	class gvAdapter extends BaseAdapter {

		private int item;

		public gvAdapter(int item) {
			this.item = item;
		}

		@Override
		public int getCount() {
			return 9;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);
			TextView text1 = (TextView) view.findViewById(R.id.name_textview);
			ImageView ok_image = (ImageView) view.findViewById(R.id.ok_image);
			TextView bg_text = (TextView) view.findViewById(R.id.bg_text);
			// The background is picked by testing divisibility by 5, 4, 3 and 2 in that order. For
			// example, 0 gives item5, 8 gives item4, 6 gives item3, 2 gives item2, and 7 gives
			// item1.
			if (arg0 % 5 == 0) {
				text1.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			} else if (arg0 % 4 == 0) {
				text1.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
			} else if (arg0 % 3 == 0) {
				text1.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			} else if (arg0 % 2 == 0) {
				text1.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			} else {
				text1.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			}
			// The check mark and overlay show only on the cell whose id equals the current
			// gvFlagId.
			if (item * 9 + arg0 < data.size()) {
				text1.setText(data.get(item * 9 + arg0).getName());
				if (gvFlagId.equals(data.get(item * 9 + arg0).getId())) {
					ok_image.setVisibility(View.VISIBLE);
					bg_text.setVisibility(View.VISIBLE);
				} else {
					ok_image.setVisibility(View.GONE);
					bg_text.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			return view;
		}
	};
}
