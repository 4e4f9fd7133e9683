/*
 * Shows a bottom dialog that loads up to 27 tags from the server, lets the user pick one, and
 * writes the choice back to the caller. The constructor runs setup, shows a progress box and posts
 * the request. On success, viewpagerSetData fills the shared data list and builds a ViewPager with
 * nine grid cells per page, then shows the dialog. A grid click stores the selected id and name in
 * gvFlagId and gvFlagName. The confirm button then copies them into the caller's TextView and
 * StringBuffer. The context must be an Activity, since initView casts it.
 */
package com.zalteno.ccoocity.ui.baby;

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

/**
 * 宝贝印象标签选择底部弹框
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BabyUploadBottomDialog {

	private View shareview;
	private LayoutInflater inflater;
	private Button conFirmbtn;

	private ViewPager viewPager;
	private LinearLayout roundLay;
	/**
	 * The roundImage array is only built in viewpagerSetData, before the adapter is set, so
	 * onPageSelected can rely on it being filled.
	 */
	private ImageView roundImage1, roundImage2, roundImage3, roundImage[];
	
	private Context context;
	private PublicUtils utils;//工具类
	
	private Dialog dialog;
	private MyProgressDialog smallDialog;//加载框
	/**
	 * Responses are appended to this list, and page and cell positions index into it as page * 9 +
	 * position.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private HttpParamsTool.PostHandler viewpagerHandler;
	/**
	 * An empty id means no tag is selected yet, and the confirm button refuses to close while it
	 * is empty.
	 */
	private String gvFlagId = "";
	private String gvFlagName = "";
	private TextView impressionText;
	/**
	 * This buffer belongs to the caller and is rewritten in place, so the caller's reference sees
	 * the chosen id after confirm.
	 */
	private StringBuffer impressionID;
	
	/**
	 * The order matters: initTool sets context and inflater for initView, initView creates
	 * smallDialog before it is shown, and initHandler must run before the request is posted.
	 */
	public BabyUploadBottomDialog(Context context,TextView text,StringBuffer id){
		impressionText = text;
		impressionID = id;
		initTool(context);
		initView();
		initHandler();
		smallDialog.show();
		HttpParamsTool.Post(viewpagerCreatParams(), viewpagerHandler, context);
	}
	
	public void initTool(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);
	}
	
	public void initView(){
		shareview = inflater.inflate(R.layout.baby_upload_viewpager_layout, null);
		
		roundLay = (LinearLayout) shareview.findViewById(R.id.round_lay);
		roundImage1 = (ImageView) shareview.findViewById(R.id.round_image1);
		roundImage2 = (ImageView) shareview.findViewById(R.id.round_image2);
		roundImage3 = (ImageView) shareview.findViewById(R.id.round_image3);
		
		viewPager = (ViewPager) shareview.findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(3);// 左右两边缓冲视图个数
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the three indicator dots exist, so the page at position j lights dot j and
				// dims the other two.
				for (int j = 0; j <= 2; j++) {
					if (j == position)
						roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
					else
						roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
		
		conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
		conFirmbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, a toast is shown and the dialog stays open.
				if(!gvFlagId.equals("")){
					impressionText.setText(gvFlagName);
					// The buffer is cleared before appending, so an earlier id is replaced rather
					// than extended.
					impressionID.delete(0, impressionID.length());
					impressionID.append(gvFlagId);
					dialog.dismiss();
				}else{
					CustomToast.showToast(context, "请选择一个标签");
				}
				
			}
		});
		
		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window to the bottom edge; the cast fails if
		// the context is not an Activity.
		wl.y = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		wl.width = CcooApp.mScreenWidth;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		
		smallDialog = new MyProgressDialog(context);
	}
	
	public void initHandler(){
		viewpagerHandler = new HttpParamsTool.PostHandler(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log",result);
				viewpagerSetData(result);
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.i("失败", "失败"+throwable);
				utils.showConnectFail(throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish dismisses the progress box, whether the request succeeded or failed.
				smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
	}

	/**
	 * This requests page 1 with 27 tags, which is three pages of nine and matches the three
	 * indicator dots.
	 */
	private String viewpagerCreatParams(){
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("userID", utils.getUserID());
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", 1);
			jo.put("pageSize", 27);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_GetTCoverBaoBaoTagList", jo);
		return params;
	}

	/**
	 * The tag array sits three levels deep: the ServerInfo string, then the GetTCoverBaoBaoTagList
	 * object, then a string under the same key holding the array. A missing key or malformed JSON
	 * lands in the catch and shows an error toast. The dialog is shown only when at least one tag
	 * arrives.
	 */
	private void viewpagerSetData(String jsonStr) {
		if (!(jsonStr == null || jsonStr.equals(""))) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("GetTCoverBaoBaoTagList"));
				JSONArray serverJsonArrays = new JSONArray(
						serverJson2s.getString("GetTCoverBaoBaoTagList"));
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(json.get("Id").toString());
					bean.setName(json.get("Name").toString());
					data.add(bean);
				}
				if(data.size() == 0){
					CustomToast.showToast(context, "暂无印象可以评选");
				}else{
					int viewpagerCount = 0;
					// This is a ceiling division, e.g. 20 tags give 20 / 9 = 2 with remainder 2,
					// so 3 pages, while 18 tags give exactly 2.
					if (data.size() % 9 == 0) {
						viewpagerCount = data.size() / 9;
					} else {
						viewpagerCount = (data.size() / 9) + 1;
					}
					roundImage = new ImageView[] { roundImage1, roundImage2,
							roundImage3 };
					// Dots past the page count are hidden, e.g. two pages hide the third dot.
					for (int i = 1; i <= 3; i++) {
						if (i > viewpagerCount) {
							roundImage[i - 1].setVisibility(View.GONE);
						}
					}
					// With a single page the loop has already hidden dots 2 and 3, so hiding dot 1
					// leaves no indicator at all.
					if (viewpagerCount == 1)
						roundImage[0].setVisibility(View.GONE);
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
			// This repeats the ceiling division from viewpagerSetData, so the page count matches
			// the visible dots.
			if(data.size() == 0){
				return 0;
			}else{
				int viewpagerCount = 0;
				if (data.size() % 9 == 0)
					viewpagerCount = data.size() / 9;
				else
					viewpagerCount = (data.size() / 9) + 1;
				return viewpagerCount;
			}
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
		public Object instantiateItem(View container, final int pageIndex) {
			View view = inflater.inflate(R.layout.baby_upload_gv_layout, null);
			GridView gv = (GridView) view.findViewById(R.id.gv1);
			final gvAdapter adapter = new gvAdapter(pageIndex);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> gvdapter, View v, int position,
						long arg3) {
					// The grid position is mapped to a list index, e.g. page 1, cell 4 gives index
					// 13.
					gvFlagId = data.get(pageIndex * 9 + position).getId();
					gvFlagName = data.get(pageIndex * 9 + position).getName();
					// Refreshing this page's adapter redraws its cells, so the check mark moves to
					// the new selection.
					adapter.notifyDataSetChanged();
				}
			});
			((ViewPager) container).addView(view);
			return view;
		}

	}

	class gvAdapter extends BaseAdapter {
		private int item;
		public gvAdapter(int item) {
			this.item = item;
		}

		@Override
		public int getCount() {
			// Every page reports nine cells; cells past the end of data are hidden in getView.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);
			TextView textView = (TextView) view.findViewById(R.id.name_textview);
			ImageView okImage = (ImageView) view.findViewById(R.id.ok_image);
			TextView bgText = (TextView) view.findViewById(R.id.bg_text);
			// The background depends on the cell's place within the page: cells 0 and 5 get item5,
			// 4 and 8 get item4, 3 and 6 get item3, 2 gets item2, and 1 and 7 get item1.
			if (position % 5 == 0)
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			else if (position % 4 == 0)
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
			else if (position % 3 == 0)
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			else if (position % 2 == 0)
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			else
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			
			// The index covers both the page and the cell, so on the last partial page, e.g. 20
			// tags, page 2 cell 2 is index 20 and is hidden.
			if(item * 9 + position < data.size()){
				textView.setText(data.get(item * 9 + position).getName());
				// The check mark and overlay show only on the cell whose tag id equals the current
				// selection.
				if (gvFlagId.equals(data.get(item * 9 + position).getId())){
					okImage.setVisibility(View.VISIBLE);
					bgText.setVisibility(View.VISIBLE);
				}
				else{
					okImage.setVisibility(View.GONE);
					bgText.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
			}
			return view;
		}
	}

}
