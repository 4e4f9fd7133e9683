/*
 * Shows a baby's gifts as a paged grid, four per list row, loaded from the server through
 * HttpParamsTool.Post, and lets the owner dress the baby in a gift or remove it. The first
 * onCreateView call runs initTools, initView and initHandler in that order, then posts the request
 * for page one; later calls reuse the cached view. dataHandler appends parsed CoverBean items to
 * data, and MyMore1 asks for the next page when the list stops at its last row, guarded by flag1
 * and isAll1. A button tap stores the item index in isUsePositionFlag, posts a toggle request, and
 * btnHandler flips that item's IsUse locally and reports it to onPostSuccessListener.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的宝宝6
 */
@SuppressLint("ValidFragment")
public class BabyHomeSmallFragment6 extends MyPageFragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls so the loaded list and its scroll position survive when the
	 * fragment's view is rebuilt.
	 */
	private View view;
	private Context context;
	private PublicUtils utils;
	private LayoutInflater inflater;
	private ListView lv;

	/**
	 * Every gift loaded so far, in server order; each page is appended here and the list is not
	 * cleared in this class.
	 */
	private List<CoverBean> data;
	/**
	 * A third of the screen width less 20 px, e.g. (1080 - 20) / 3 = 353; method() uses it as the
	 * base height.
	 */
	private int relayWidth;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private MyBottomAdapter adapter;
	/**
	 * dataHandler receives page loads; btnHandler receives the dress/remove toggle result.
	 */
	private HttpParamsTool.PostHandler dataHandler, btnHandler;
	private LinearLayout layoutLoad, layoutFail;
	private View topView;
	/**
	 * Read from the fragment arguments; only the value "mybaby" makes the adapter show the toggle
	 * buttons.
	 */
	private String mybabyFlag = "";
	private MyProgressDialog dialog;
	
	/**
	 * flag1 is true while no page request is in flight; flagMore1 marks the current request as a
	 * load-more, so a failure rolls back the page instead of showing the retry layout.
	 */
	private boolean flag1 = true, flagMore1 = false;
	/**
	 * page1 is the page to request next; pageFlag1 holds its value from before the increment so a
	 * failed load-more can restore it.
	 */
	private int page1=1, pageFlag1=1;
	private boolean isAll1 = false, isAllFlag1 = false;
	
	private UsermainScrollivew scrollView;
	/**
	 * Index into data of the item whose button was tapped last; btnCreatParams and btnHandler both
	 * read it, so it must be set before posting.
	 */
	private int isUsePositionFlag;
	private LinearLayout noneLay;
	private TextView noneText1,noneText2;
	private ImageFetcher imageFetcher;
	
	
	

	/**
	 * 回调接口
	 */
	public interface OnPostSuccessListener {
		/**
		 * Receives {tag, isUse} of the toggled gift, with isUse already holding the new state.
		 */
		public void onSuccess(String[] array);
	}

	/**
	 * 回调对象
	 */
	private OnPostSuccessListener onPostSuccessListener;
	private String[] btnArray;

	@SuppressLint("ValidFragment")
	public BabyHomeSmallFragment6(UsermainScrollivew scrollview) {
		// The scroll listener tells this outer scroll view whether the list is at its top.
		this.scrollView = scrollview;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates the layout and starts the first page request; the order
		// matters because initView needs the context set in initTools and the request needs
		// dataHandler.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			initTools();
			initView(view);
			initHandler();
			HttpParamsTool.Post(dataCreatParams(), dataHandler, getActivity()); 
		} else {
			// 缓存的view需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
			ViewGroup parent = (ViewGroup) view.getParent();
			// A cached view may still be attached to its old container, and adding it to the new
			// one would fail.
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/** 初始化工具 */
	public void initTools() {
		context = getActivity();
		utils = new PublicUtils(context);
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int heightPixels = metric.heightPixels; // 屏幕高度（像素）
		// Worked example: a 720 px wide screen gives (720 - 20) / 3 = 233.
		relayWidth = (width-20) / 3;
		
		data = new ArrayList<CoverBean>();
		inflater = LayoutInflater.from(context);
		// getArguments() must be non-null here; a missing "mybabyFlag" key leaves the field null,
		// which hides every button.
		mybabyFlag = getArguments().getString("mybabyFlag");
		dialog = new MyProgressDialog(context);

		imageFetcher = utils.getFetcherShow();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
	}

	/** 初始化控件 */
	public void initView(View view) {
		
		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The header occupies list position 0, so a first visible position of 0 means the list is
		// scrolled to its top.
		lv.addHeaderView(topView);
		
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);
		lv.setPadding(0, 0, 0, 15);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		// Retry re-posts with the current page1, so it asks for the same page that failed.
		layoutFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(dataCreatParams(), dataHandler, getActivity()); 
			}
		});
		
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);
		
		noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
		noneText1 = (TextView) view.findViewById(R.id.none_text1);
		noneText2 = (TextView) view.findViewById(R.id.none_text2);
	}

	/**
	 * 初始化handler
	 */
	public void initHandler() {
		dataHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Cleared on both success and failure so the next scroll to the bottom can load
				// again.
				flag1 = true;
				// Only a response that JTools accepts is parsed; otherwise nothing is added and
				// the loading layout stays as it was.
				if (new JTools(context, utils).success(result)) {
					setListData(result);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				flag1 = true;
				// Load-more failure: drop the footer and restore page1, so the next scroll retries
				// the same page. A failed first load shows the tap-to-retry layout instead.
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
		
		btnHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (new JTools(context, utils).success(result)) {
					// The toggle is decided from the state before the request, so "0" becomes "1"
					// (dressed) and any other value becomes "0".
					if(data.get(isUsePositionFlag).getIsUse().equals("0")) {
						Toast.makeText(context, "已装扮~", Toast.LENGTH_SHORT).show();
						data.get(isUsePositionFlag).setIsUse("1");
					}else {
						Toast.makeText(context, "已移除~", Toast.LENGTH_SHORT).show();
						data.get(isUsePositionFlag).setIsUse("0");
					}
					adapter.notifyDataSetChanged();

					btnArray = new String[]{data.get(isUsePositionFlag).getTag(), data.get(isUsePositionFlag).getIsUse()};
					// onPostSuccessListener is called without a null check, so one must be set
					// before any toggle can succeed.
					onPostSuccessListener.onSuccess(btnArray);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so the progress dialog closes either way.
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
	}
	
	/**
	 * 數據請求參數
	 * 
	 * @return
	 */
	private String dataCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("BBID", getArguments().getString("bbid"));
			jo.put("TypeId", 1);
			jo.put("curPage", page1);
			// The page size of 16 must match the short-page check in setListData, or paging stops
			// too early or too late.
			jo.put("pageSize", 16);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetBaoBaoCoverMyGiftList", jo);
		return params;
	}

	/** 获取网络数据souce */
	private void setListData(String jsonStr) {
		// An empty or null response ends paging, hides both status layouts and shows an error
		// toast.
		if(jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
			return;
		}
		int newDateSize = 0;

		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			// The list sits two levels deep: ServerInfo, then GetBaoBaoCoverMyGiftList, whose
			// field of the same name holds the array as a string.
			JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
			JSONObject serverJson2 = new JSONObject(serverJson.getString("GetBaoBaoCoverMyGiftList"));
			JSONArray serverJsonArray = new JSONArray(serverJson2.getString("GetBaoBaoCoverMyGiftList"));
			
			for (int i = 0; i < serverJsonArray.length(); i++) {
				JSONObject json = serverJsonArray.optJSONObject(i);
				CoverBean bean = new CoverBean();
				// getString throws when a key is missing; the catch below then stops paging, but
				// items already added from this page stay in data.
				bean.setCid(json.getString("CID"));
				bean.setImage(json.getString("Images"));
				bean.setIsUse(json.getString("IsUse"));
				bean.setpCount(json.getString("pCount"));
				bean.setName(json.getString("Title"));
				bean.setTag(json.getString("Tag"));
				
				data.add(bean);
				newDateSize++;
			}

			// 如果获取的json长度没有达到要求的长度 说明已经加载完毕
			if(newDateSize<16){
				isAll1 = true;
			}

			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			// The empty message appears only when nothing at all has loaded, not when a later page
			// is empty.
			if (data.size() == 0) {
				noneLay.setVisibility(View.VISIBLE);
				noneText1.setText("");
				noneText2.setText("礼物空空如也~");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure is treated like the end of the list: no further pages are requested.
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 按钮点击请求参数
	 */
	private String btnCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("BBId", getArguments().getString("bbid")); // 宝宝Id
			jo.put("siteID", utils.getCityId());	//城市id
			jo.put("CID", data.get(isUsePositionFlag).getCid());	//背景ID
			// State asks for the opposite of the current IsUse: 1 puts the gift on when it is "0",
			// 0 takes it off otherwise.
			if(data.get(isUsePositionFlag).getIsUse().equals("0")) {
				jo.put("State", 1); // 状态	0：表示卸掉上自己，1：表示把礼物放到自己身上
			}else {
				jo.put("State", 0); // 状态	0：表示卸掉上自己，1：表示把礼物放到自己身上
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_SetBaoBaoCoverMyGiftDressUp", jo);
		
		return params;
	}
	
	/** 圖片適配數據 */
	class MyBottomAdapter extends BaseAdapter {

		/**
		 * Rows equal ceil(size / 4): 9 items give 2 + 1 = 3 rows, 8 items give 2 rows, 0 gives
		 * none.
		 */
		public int getCount() {
			int count = 0;
			if(data.size() == 0) {
				count = 0;
			} else if (data.size() % 4 == 0) {
				count = data.size() / 4;
			} else {
				count = data.size() / 4 + 1;
			}
			return count;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		@TargetApi(16)
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view = null;
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the lookups run only when a row
			// is first inflated.
			if (arg1 != null) {
				view = arg1;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.baby_home_small_item6, null);
				holder = new ViewHolder();
				holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
				holder.headImage1 = (ImageView) view.findViewById(R.id.head_image1);
				holder.numText1 = (TextView) view.findViewById(R.id.num_text1);
				holder.nameText1 = (TextView) view.findViewById(R.id.name_text1);
				holder.btn1 = (Button) view.findViewById(R.id.btn1);

				holder.relay2 = (RelativeLayout) view.findViewById(R.id.relay2);
				holder.headImage2 = (ImageView) view.findViewById(R.id.head_image2);
				holder.numText2 = (TextView) view.findViewById(R.id.num_text2);
				holder.nameText2 = (TextView) view.findViewById(R.id.name_text2);
				holder.btn2 = (Button) view.findViewById(R.id.btn2);

				holder.relay3 = (RelativeLayout) view.findViewById(R.id.relay3);
				holder.headImage3 = (ImageView) view.findViewById(R.id.head_image3);
				holder.numText3 = (TextView) view.findViewById(R.id.num_text3);
				holder.nameText3 = (TextView) view.findViewById(R.id.name_text3);
				holder.btn3 = (Button) view.findViewById(R.id.btn3);

				holder.relay4 = (RelativeLayout) view.findViewById(R.id.relay4);
				holder.headImage4 = (ImageView) view.findViewById(R.id.head_image4);
				holder.numText4 = (TextView) view.findViewById(R.id.num_text4);
				holder.nameText4 = (TextView) view.findViewById(R.id.name_text4);
				holder.btn4 = (Button) view.findViewById(R.id.btn4);

				
				
				holder.bottomView = view.findViewById(R.id.bottom_view);
				
				view.setTag(holder);
			}
			// A slot is filled only if its index exists; e.g. with 9 items, row 2 shows index 8 in
			// slot 1 and hides slots 2 to 4 as INVISIBLE, so the filled slot keeps its column
			// position.
			if (data.size() > position*4) {
				holder.relay1.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(data.get(position*4).getImage(), holder.headImage1);
				holder.numText1.setText("x" + data.get(position*4).getpCount());
				holder.nameText1.setText(data.get(position*4).getName());
				
				// The flag is checked on every bind because recycled rows carry the button state
				// of the item they showed before.
				if(mybabyFlag == null) {
					holder.btn1.setVisibility(View.GONE);
				}else if(mybabyFlag.equals("mybaby")) {
					if(data.get(position*4).getIsUse().equals("0")) {
						holder.btn1.setBackgroundResource(R.drawable.btn_userlogin);
						holder.btn1.setText("装扮");
					}else {
						holder.btn1.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						holder.btn1.setText("移除");
					}
					// The listener is replaced on every bind so the captured index matches the
					// item now shown, not the one a recycled row held before.
					holder.btn1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Must be set before btnCreatParams runs, because it reads the item at
							// this index.
							isUsePositionFlag = position*4;
							HttpParamsTool.Post(btnCreatParams(), btnHandler, getActivity());
						}
					});
				}else {
					holder.btn1.setVisibility(View.GONE);
				}
				
				
			} else {
				holder.relay1.setVisibility(View.INVISIBLE);
			}

			if (data.size() > position*4+1) {
				holder.relay2.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(data.get(position*4+1).getImage(), holder.headImage2);
				holder.numText2.setText("x" + data.get(position*4+1).getpCount());
				holder.nameText2.setText(data.get(position*4+1).getName());
				
				if(mybabyFlag == null) {
					holder.btn2.setVisibility(View.GONE);
				}else if(mybabyFlag.equals("mybaby")) {
					if(data.get(position*4+1).getIsUse().equals("0")) {
						holder.btn2.setBackgroundResource(R.drawable.btn_userlogin);
						holder.btn2.setText("装扮");
					}else {
						holder.btn2.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						holder.btn2.setText("移除");
					}
					holder.btn2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isUsePositionFlag = position*4+1;
							HttpParamsTool.Post(btnCreatParams(), btnHandler, getActivity());
						}
					});
				}else {
					holder.btn2.setVisibility(View.GONE);
				}
				
				
			} else {
				holder.relay2.setVisibility(View.INVISIBLE);
			}

			if (data.size() > position*4+2) {
				holder.relay3.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(data.get(position*4+2).getImage(), holder.headImage3);
				holder.numText3.setText("x" + data.get(position*4+2).getpCount());
				holder.nameText3.setText(data.get(position*4+2).getName());
				
				if(mybabyFlag == null) {
					holder.btn3.setVisibility(View.GONE);
				}else if(mybabyFlag.equals("mybaby")) {
					if(data.get(position*4+2).getIsUse().equals("0")) {
						holder.btn3.setBackgroundResource(R.drawable.btn_userlogin);
						holder.btn3.setText("装扮");
					}else {
						holder.btn3.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						holder.btn3.setText("移除");
					}
					holder.btn3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isUsePositionFlag = position*4+2;
							HttpParamsTool.Post(btnCreatParams(), btnHandler, getActivity());
						}
					});
				}else {
					holder.btn3.setVisibility(View.GONE);
				}
				
				
			} else {
				holder.relay3.setVisibility(View.INVISIBLE);
			}

			if (data.size() > position*4+3) {
				holder.relay4.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(data.get(position*4+3).getImage(), holder.headImage4);
				holder.numText4.setText("x" + data.get(position*4+3).getpCount());
				holder.nameText4.setText(data.get(position*4+3).getName());
				
				if(mybabyFlag == null) {
					holder.btn4.setVisibility(View.GONE);
				}else if(mybabyFlag.equals("mybaby")) {
					if(data.get(position*4+3).getIsUse().equals("0")) {
						holder.btn4.setBackgroundResource(R.drawable.btn_userlogin);
						holder.btn4.setText("装扮");
					}else {
						holder.btn4.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						holder.btn4.setText("移除");
					}
					holder.btn4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isUsePositionFlag = position*4+3;
							HttpParamsTool.Post(btnCreatParams(), btnHandler, getActivity());
						}
					});
				}else {
					holder.btn4.setVisibility(View.GONE);
				}
				
				
			} else {
				holder.relay4.setVisibility(View.INVISIBLE);
			}
			
			// The bottom divider is hidden only on the last row: with 8 items that is row 1, with
			// 9 items row 2.
			if(data.size() % 4 == 0) {
				if(position == data.size() / 4 - 1) {
					holder.bottomView.setVisibility(View.GONE);
				}else {
					holder.bottomView.setVisibility(View.VISIBLE);
				} 
			}else {
				if(position == data.size() / 4 + 1-1) {
					holder.bottomView.setVisibility(View.GONE);
				}else {
					holder.bottomView.setVisibility(View.VISIBLE);
				} 
			}
			
			return view;
		}
	}

	static class ViewHolder {
		/**
		 * Each holder field comes in four, one per slot of a row.
		 */
		RelativeLayout relay1, relay2, relay3, relay4;
		ImageView headImage1, headImage2, headImage3, headImage4;
		TextView numText1, numText2, numText3, numText4;
		TextView nameText1, nameText2, nameText3, nameText4;
		Button btn1, btn2, btn3, btn4;
		View bottomView;
	}			

	/**
	 * 列表的滑动监听事件
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView views, int scrollState) {

			// Keeps the outer scroll view informed whether the list header is in view.
			if (views.getFirstVisiblePosition() == 0) {
				scrollView.setWaibuFlase();
			} else {
				scrollView.setWaibuTrue();
			}

			// A page loads only when more may remain, no request is in flight, and scrolling has
			// stopped with the last row visible; getCount() includes the header.
			if (!isAll1) {
				if (flag1) {
					// 判斷在手指離開列表後，做數據的刷新
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && views.getLastVisiblePosition() == views.getCount() - 1) {
						flagMore1 = true;
						pageFlag1 = page1;
						// With no items yet, page1 is not advanced, so the first page is requested
						// again.
						if (data.size() != 0) {
							page1++;
						}
						// Blocks further triggers until dataHandler resets it in onSuccess or
						// onFailure.
						flag1 = false;
						HttpParamsTool.Post(dataCreatParams(), dataHandler, getActivity());
					}

				}
			}
		}

		public void onScroll(AbsListView arg0, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Repeats the top-of-list check on every scroll frame, not just on state changes.
			if(firstVisibleItem == 0) {
				scrollView.setWaibuFlase();
			}else {
				scrollView.setWaibuTrue();
			}
		}
	}
	
	/**
	 * 装扮加载成功监听
	 * @param onPostSuccessListener
	 */
	public void setOnPostSuccessListener(
			OnPostSuccessListener onPostSuccessListener) {
		// Must be called before any toggle succeeds, since btnHandler calls this listener
		// directly.
		this.onPostSuccessListener = onPostSuccessListener;
	}
	
	/**
	 * 改变图片的尺寸
	 * @param relay  需要改变的relay
	 * @param base1 相对于下面的宽度基数	1:一倍宽度  2：两倍宽度
	 */
	public void method(RelativeLayout relay, int base1) {
		ViewGroup.LayoutParams params = relay.getLayoutParams(); 
		// Height is relayWidth times base1, e.g. 353 * 2 = 706 px for a double-height block.
		params.height = relayWidth * base1;         
		relay.setLayoutParams(params);
	}

	@Override
	public void onSelect() {
		// Position 0 is the header view, so this returns the list to its top.
		lv.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		
	}

}
