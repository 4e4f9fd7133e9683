/*
 * Shows a dialog where the user picks up to three impression tags for a cover entry and then
 * submits them. The constructor builds the views and the two response handlers, shows a progress
 * spinner and posts a request for the tag list. The list reply fills `data`, attaches the adapter
 * and only then shows the dialog. Taps toggle ids and names in two selection lists that the
 * adapter reads to mark cells, and the confirm button posts the joined selection; a success reply
 * is forwarded to the caller's Handler.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BabyImpressionDialog {

	private Context context;
	private LayoutInflater inflater;
	private View shareview;
	private Dialog dialog;
	private String cameraId = "0";
	private String bbid = "0";
	private Button conFirmbtn;
	private GridView gv;
	private PublicUtils utils;
	/**
	 * Appended to once per reply by gridviewSetData; the adapter and the click listener index it
	 * by grid position.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private MyAdapter adapter;
	/**
	 * Selected tag ids; the click listener adds to and removes from this list and gvFlagName
	 * together and never lets it grow past three entries.
	 */
	private List<String> gvFlagId = new ArrayList<String>();
	private List<String> gvFlagName = new ArrayList<String>();
	private HttpParamsTool.PostHandler gridviewHandler;
	private HttpParamsTool.PostHandler btnImpressionHandler;
	private MyProgressDialog smallDialog;
	private String classID = "baby";
	Handler impreHandler;
	/**
	 * Comma-joined selected names, set while building the submit parameters and sent to
	 * impreHandler on success.
	 */
	private String name;

	/**
	 * Order matters: initTool supplies the inflater used by initView, initView creates smallDialog
	 * shown below, and initHandler must run before the Post uses gridviewHandler. The dialog
	 * itself appears only once the tag list has been parsed.
	 */
	public BabyImpressionDialog(Context context, String cameraId, String bbid,String classID,Handler impreHandler) {
		this.cameraId = cameraId;
		this.bbid = bbid;
		this.classID = classID;
		this.impreHandler = impreHandler;
		initTool(context);
		initView();
		initHandler();
		smallDialog.show();
		HttpParamsTool.Post(gridviewCreatParams(), gridviewHandler, context);
	}

	public void initTool(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new PublicUtils(context);

	}

	public void initView() {
		shareview = inflater.inflate(R.layout.cover_homepage_impression_item,null);
		gv = (GridView) shareview.findViewById(R.id.gv1);
		gv.setBackgroundResource(R.color.gray_bg);
		adapter = new MyAdapter();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Tapping an unselected tag adds it unless three are already chosen; tapping a
				// selected tag removes it. Either change redraws the grid so the check marks
				// follow the lists.
				if (!gvFlagId.contains(data.get(position).getId())) {
					if (gvFlagId.size() >= 3) {
						CustomToast.showToast(context, "最多选择3个印象标签~");
					} else {
						gvFlagId.add(data.get(position).getId());
						gvFlagName.add(data.get(position).getName());
						adapter.notifyDataSetChanged();
					}
				} else {
					gvFlagId.remove(data.get(position).getId());
					gvFlagName.remove(data.get(position).getName());
					adapter.notifyDataSetChanged();
				}
			}
		});
		conFirmbtn = (Button) shareview.findViewById(R.id.confirm_btn);
		conFirmbtn.setOnClickListener(new MoreClick());
		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(shareview);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The context must be an Activity or this cast fails; the y offset is the full display
		// height.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		wl.width = CcooApp.mScreenWidth;
		// Applies the changed x, y and width to the dialog window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		smallDialog = new MyProgressDialog(context);
	}

	public void initHandler() {

		gridviewHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				gridviewSetData(arg0);
			}

			// 网络不好或出错时
			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败" + arg0);
				CustomToast.showToastError1(context);
			}

			// 网络链接结束时
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the spinner never stays up.
				smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
		btnImpressionHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log",arg0);
				// Once the reply is a success, the caller receives what=1000 with the joined tag
				// names.
				if(utils.getConnectState(arg0,"印象评选成功") && impreHandler != null){
					Message msg = impreHandler.obtainMessage();
					msg.what = 1000;
					msg.obj = name;
					impreHandler.sendMessage(msg);
				}
			}

			// 网络不好或出错时
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
			}

			// 网络链接结束时
			public void onFinish() {
				super.onFinish();
				smallDialog.dismiss();
				// Both the spinner and the tag dialog close after a submit, whatever the reply
				// was.
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};

	}

	private String gridviewCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			// Maps classID to a category: "baby" gives 2, "girl" gives 0, anything else 1; only
			// the first page of 12 tags is requested.
			if(classID.equals("baby")){
				jo.put("Category", 2);
			}else if(classID.equals("girl")){
				jo.put("Category", 0);
			}else {
				jo.put("Category", 1);
			}
			jo.put("curPage", 1);
			jo.put("pageSize", 12);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetToTCoverUserTagList", jo);
		return params;
	}

	/**
	 * The tag array sits two levels down: ServerInfo, then GetToTCoverUserTagList, then the same
	 * key again, each read as a string and parsed anew. Any parse error is only printed, so the
	 * dialog is not shown, while onFinish still removes the spinner. A null or empty reply shows
	 * an error toast instead.
	 */
	private void gridviewSetData(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain;
				jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));

				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("GetToTCoverUserTagList"));
				JSONArray serverJsonArrays = new JSONArray(
						serverJson2s.getString("GetToTCoverUserTagList"));
				for (int i = 0; i < serverJsonArrays.length(); i++) {
					JSONObject json = serverJsonArrays.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(json.get("Id").toString());
					bean.setName(json.get("Name").toString());
					data.add(bean);
				}
				gv.setAdapter(adapter);
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	private String btnImpressionCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			// A non-numeric cameraId or bbid throws here; the catch below swallows it, so the
			// remaining fields are left out of the request.
			jo.put("infoId", Integer.parseInt(cameraId));
			if(classID.equals("baby")){
				jo.put("BBId", Integer.parseInt(bbid));
			}
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserID());
			// Joins the ids by stripping the list's brackets and spaces, e.g. ids 12 and 7 print
			// as "[12, 7]" and become "12,7". Names get the same treatment, so any spaces inside a
			// name are removed too.
			String imid = gvFlagId.toString().replace("[", "").replace("]", "")
					.replace(" ", "");
			jo.put("imID", imid);
			name = gvFlagName.toString().replace("[", "");
			name = name.replace("]", "");
			name = name.replace(" ", "");
			jo.put("imName", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params;
		// Baby covers use a separate endpoint; every other classID goes to the general one.
		if(classID.equals("baby")){
			 params = Parameter.createnewsParam(
					"PHSocket_SetBaoBaoCoverImpressionDing", jo);
		}else{
			 params = Parameter.createnewsParam(
					"PHSocket_SetCoverImpressionDing", jo);
		}
		return params;
	}

	public void show() {
		dialog.show();
	}

	private class MoreClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				// With nothing selected only a hint appears and no request is sent.
				if (gvFlagId.size() == 0 || gvFlagName.size() == 0) {
					CustomToast.showToast(context, "请选择印象标签~");
				} else {
					smallDialog.show();
					HttpParamsTool.Post(btnImpressionCreatParams(), btnImpressionHandler,
							context);
				}
				break;

			default:
				break;
			}
		}
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			View v = inflater.inflate(
					R.layout.cover_homepage_data_impression_item, null);

			TextView textView = (TextView) v.findViewById(R.id.name_textview);
			ImageView okImage = (ImageView) v.findViewById(R.id.ok_image);
			TextView bgText = (TextView) v.findViewById(R.id.bg_text);
			// Tests run from %5 down to %2, so the first divisor that fits picks the background: 0
			// and 10 take item5, 4 and 8 take item4, 6 and 9 take item3, 2 takes item2, and 1 or 7
			// fall through to item1.
			if (position % 5 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item5);
			} else if (position % 4 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item4);
			} else if (position % 3 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item3);
			} else if (position % 2 == 0) {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item2);
			} else {
				textView.setBackgroundResource(R.drawable.mypage_dra_tag_item1);
			}

			textView.setText(data.get(position).getName());
			// A cell counts as selected when its id is in gvFlagId; it then shows both the check
			// image and the overlay text.
			if (gvFlagId.contains(data.get(position).getId())) {
				okImage.setVisibility(View.VISIBLE);
				bgText.setVisibility(View.VISIBLE);
			} else {
				okImage.setVisibility(View.GONE);
				bgText.setVisibility(View.GONE);
			}
			return v;
		}

	}
}
