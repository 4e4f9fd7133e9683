/*
 * Shows the user's group-buy account page: avatar, name, balance, bound phone and order counts,
 * with rows that open sub-pages. onCreate readies the shared image loader, and onCreateView binds
 * the views and sends one socket request through SocketManager2. The reply comes back as a Message
 * to MyHandler, which parses it and calls setListData. MyHandler reaches the fragment through a
 * WeakReference and acts only while MISFINISH is true, which onResume sets and onDestroy clears.
 * The order counts and phone state saved by setListData decide what later row taps do, and a phone
 * change made in a sub-page can come back through onActivityResult.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupFragment extends Fragment{

	private View rootView;
	private TextView  tvBack,tvTitle,tvUsername,tvUserBalance
	,tvOrderPrepareNumber,tvOrederFinishNumber,tvCommentPrepare
	,tvBoundPhone,tvAlterPhone,tvPersoninfo;
	private LinearLayout llCollect,llBrowseHistory,ll_loading,ll_fail;
	private RoundImageView imageIcon;
	private RelativeLayout relaAlterPhone,relaAlterPassWord,relaOrderPrepare,relaOrderFinish;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ScrollView mScrollView;

	/**
	 * Pending and finished order counts from the last reply; both stay 0 until data arrives, and a
	 * zero count makes its row tap do nothing.
	 */
	private int mOrderPreNumber,mOrderFinishNumber;
	/**
	 * Read by MyHandler before touching any view; onDestroy clears it so a reply arriving after
	 * destruction changes nothing.
	 */
	private boolean MISFINISH = true;
	private SocketManager2 manager;
	/**
	 * Built with the fragment and handed to SocketManager2 in init, so socket replies are
	 * delivered here.
	 */
	private MyHandler handler = new MyHandler(this);
	private class MyHandler extends Handler{
		WeakReference<MyGroupFragment> mRef;
		public MyHandler(MyGroupFragment myGroupFragment){
			this.mRef = new WeakReference<MyGroupFragment>(myGroupFragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyGroupFragment mFragment = mRef.get();
			if (mFragment != null) {
				// Every handled message first hides the loading panel; -2 and -1 show the fail
				// panel with the connect_fail or net_not_open toast, and 0 carries the reply
				// string in msg.obj.
				if (mFragment.MISFINISH) {
					mFragment.ll_loading.setVisibility(View.GONE);
					switch (msg.what) {
					case -2:
						mFragment.ll_fail.setVisibility(View.VISIBLE);
						Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
						break;
					case -1:
						mFragment.ll_fail.setVisibility(View.VISIBLE);
						Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
						break;
					case 0:
						BaseCallBackEntity entity;
						String result = (String)msg.obj;
						// A null parse result is turned into a -2 message handled at once in this
						// same call, so it gets the connection-failure panel and toast.
						entity = JsonUtils.result(result, I_GroupDetailEntity.class);
						if (entity == null) {
							handleMessage(obtainMessage(-2));
							break;
						}
						// Only code 1000 fills the page; any other code shows the server's message
						// and closes the host activity.
						if (entity.getMessageList().getCode() == 1000) {
							mFragment.setListData((I_GroupDetailEntity)entity);
						}else {
							Toast.makeText(mFragment.getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
							mFragment.getActivity().finish();
						}
						break;
					default:
						break;
					}
				}
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The loader is a shared singleton and must be initialised before init calls displayImage;
		// it is configured here with defaults only if nothing else has done so.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_fragment,container,false);
		init();
		setListener();
		// Data is requested only when the view is created and on retry, not on every resume.
		RequestData();
		return rootView;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume; only onDestroy clears it.
		MISFINISH = true;
	}

	private void init() {
		tvBack = (TextView)rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
		tvTitle.setText("我的团购");
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		tvUsername = (TextView)rootView.findViewById(R.id.tv_username);
		tvUserBalance = (TextView)rootView.findViewById(R.id.tv_user_balance);
		llCollect = (LinearLayout)rootView.findViewById(R.id.ll_collect);
		llBrowseHistory = (LinearLayout)rootView.findViewById(R.id.ll_browse_history);
		tvBoundPhone = (TextView)rootView.findViewById(R.id.tv_bound_phone);
		tvAlterPhone = (TextView)rootView.findViewById(R.id.tv_alter_phone);
		tvPersoninfo = (TextView)rootView.findViewById(R.id.tv_personinfo);
		tvOrderPrepareNumber = (TextView)rootView.findViewById(R.id.tv_order_prepare_number);
		tvOrederFinishNumber = (TextView)rootView.findViewById(R.id.tv_order_finish_number);
		tvCommentPrepare = (TextView)rootView.findViewById(R.id.tv_comment_prepare);
		imageIcon = (RoundImageView)rootView.findViewById(R.id.image_icon);
		relaAlterPhone = (RelativeLayout)rootView.findViewById(R.id.rela_alter_phone);
		relaAlterPassWord = (RelativeLayout)rootView.findViewById(R.id.rela_alter_password);
		relaOrderPrepare = (RelativeLayout)rootView.findViewById(R.id.rela_order_prepare);
		relaOrderFinish = (RelativeLayout)rootView.findViewById(R.id.rela_order_finish);
		manager = new SocketManager2(handler);
		mScrollView = (ScrollView)rootView.findViewById(R.id.scrollview_layout);
		ll_loading = (LinearLayout)rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout)rootView.findViewById(R.id.linear_fail);
		// The same ic_yonghu drawable shows while loading, for an empty URI and on failure; images
		// are cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_yonghu)
			.showImageForEmptyUri(R.drawable.ic_yonghu)
			.showImageOnFail(R.drawable.ic_yonghu)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		// Avatar URL and display name come from PublicUtils on the device, not from the server
		// reply.
		imageLoader.displayImage(new PublicUtils(getActivity().getApplicationContext()).getRoleImg(), imageIcon, options);
		tvUsername.setText(new PublicUtils(getActivity().getApplicationContext()).getRoleName());
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
		llCollect.setOnClickListener(onClick);
		llBrowseHistory.setOnClickListener(onClick);
		relaAlterPhone.setOnClickListener(onClick);
		relaAlterPassWord.setOnClickListener(onClick);
		tvPersoninfo.setOnClickListener(onClick);
		relaOrderPrepare.setOnClickListener(onClick);
		relaOrderFinish.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}

	/**
	 * The body holds the city id, user name and user site id from PublicUtils; a JSONException is
	 * only printed, so the request still goes out with whatever fields were added.
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
			jo.put("usiteID", new PublicUtils(getActivity().getApplicationContext()).getuSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is not returned here; it arrives later as a Message on handler.
		String params = Parameter.createParam("PHSocket_GetMyGrouponInfo", jo);
		manager.request(params, 0);
	}

	private void setListData(I_GroupDetailEntity entity) {
		// MyHandler only calls this with a parsed entity, so the null branch is reached only by
		// other callers.
		if (entity == null) {
			ll_fail.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
		}else {
			ll_fail.setVisibility(View.GONE);
			mScrollView.setVisibility(View.VISIBLE);
			tvUserBalance.setText(""+entity.getServerInfo().getUserBalance());
			// Kept in resultPhone so the rebind sub-page can be given the current number.
			resultPhone = entity.getServerInfo().getPhone();
			if (!"".equals(resultPhone) && resultPhone != null) {
				// Masks the fourth to seventh characters, e.g. "13812345678" becomes
				// "138****5678"; substring needs at least seven characters, and String.replace
				// masks every occurrence of those four.
				tvBoundPhone.setText("已绑定手机号"+resultPhone.replace(resultPhone.substring(3, 7), "****"));
				tvAlterPhone.setText("更换 ");
			}else {
				tvBoundPhone.setText("未绑定手机号");
				tvAlterPhone.setText("绑定 ");
				// isBoundPhone starts true and this is the only place in setListData that changes
				// it, so the phone row then opens the bind page.
				isBoundPhone = false;
			}
			mOrderPreNumber = entity.getServerInfo().getNeedPay();
			mOrderFinishNumber = entity.getServerInfo().getHavePay();
			tvOrderPrepareNumber.setText(""+mOrderPreNumber);
			// When reviews are waiting the text shows their count; the finished-order count is
			// written only in the other branch.
			if (entity.getServerInfo().getToEvaluate() > 0) {
				tvCommentPrepare.setVisibility(View.VISIBLE);
				tvCommentPrepare.setText(entity.getServerInfo().getToEvaluate()+"等待评价");
			}else {
				tvCommentPrepare.setVisibility(View.GONE);
				tvOrederFinishNumber.setText(""+mOrderFinishNumber);
			}
		}
	}

	/**
	 * Chooses the phone row's target: true opens REBINDPHONE with resultPhone, false opens
	 * BINDPHONE.
	 */
	private boolean isBoundPhone = true;
	private String resultPhone = "";
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			// Every destination is SubPageActivity, and the "what" extra picks which page it
			// shows.
			case R.id.ll_collect:
				Intent intentmCollect = new Intent(getActivity(), SubPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("what", SubPageActivity.MYCOLLECT);
				intentmCollect.putExtras(bundle);
				startActivity(intentmCollect);
				break;
			case R.id.ll_browse_history:
				Intent intentHistory = new Intent(getActivity(), SubPageActivity.class);
				Bundle bundleHistory = new Bundle();
				bundleHistory.putInt("what", SubPageActivity.BROWSEHISTORY);
				intentHistory.putExtras(bundleHistory);
				startActivity(intentHistory);
				break;
			case R.id.rela_alter_phone:
				if (isBoundPhone) {
					Intent intentPhone = new Intent(getActivity(),SubPageActivity.class);
					Bundle bundlePhone = new Bundle();
					bundlePhone.putInt("what", SubPageActivity.REBINDPHONE);
					bundlePhone.putString("phone", resultPhone);
					intentPhone.putExtras(bundlePhone);
					// Started from the host activity with request code 0, so the result goes to
					// the activity first and reaches onActivityResult here only if the activity
					// passes it on.
					getActivity().startActivityForResult(intentPhone, 0);
				}else {
					Intent intentPhone = new Intent(getActivity(),SubPageActivity.class);
					Bundle bundlePhone = new Bundle();
					bundlePhone.putInt("what", SubPageActivity.BINDPHONE);
					intentPhone.putExtras(bundlePhone);
					getActivity().startActivityForResult(intentPhone, 0);
				}
				break;
			case R.id.rela_alter_password:
				Intent intentAlterPass = new Intent(getActivity(), SubPageActivity.class);
				Bundle bundleAlterPass = new Bundle();
				bundleAlterPass.putInt("what", SubPageActivity.ALTERPASSWORD);
				intentAlterPass.putExtras(bundleAlterPass);
				startActivity(intentAlterPass);
				break;
			case R.id.tv_personinfo:
				Intent intentPersonInfo = new Intent(getActivity(), SubPageActivity.class);
				Bundle bundlePersonInfo = new Bundle();
				bundlePersonInfo.putInt("what", SubPageActivity.PERSONINFOLIST);
				intentPersonInfo.putExtras(bundlePersonInfo);
				startActivity(intentPersonInfo);
				break;
			case R.id.rela_order_prepare:
				// A tap before data arrives, or with no pending orders, does nothing.
				if (mOrderPreNumber > 0) {
					Intent intentOrderPre = new Intent(getActivity(), SubPageActivity.class);
					Bundle bundleOrderPre = new Bundle();
					bundleOrderPre.putInt("what", SubPageActivity.ORDERPREPARE);
					intentOrderPre.putExtras(bundleOrderPre);
					startActivity(intentOrderPre);
				}
				break;
			case R.id.rela_order_finish:
				if (mOrderFinishNumber > 0) {
					Intent intentOrderFinish = new Intent(getActivity(), SubPageActivity.class);
					Bundle bundleOrderFinish = new Bundle();
					bundleOrderFinish.putInt("what", SubPageActivity.ORDERFINISH);
					intentOrderFinish.putExtras(bundleOrderFinish);
					startActivity(intentOrderFinish);
				}
				break;
				
			// Retry shows the loading panel and resends; MyHandler hides it again when any reply
			// or error message arrives.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 101 with a "phone" extra marks the phone as bound and applies the same mask
		// as setListData, which likewise needs at least seven characters.
		if (resultCode == 101) {
			resultPhone = data.getStringExtra("phone");
			System.out.println("resultPhone-->"+resultPhone);
			tvBoundPhone.setText("已绑定手机号"+resultPhone.replace(resultPhone.substring(3, 7), "****"));
			tvAlterPhone.setText("更换 ");
			isBoundPhone = true;
		}
	}

	@Override
	public void onDestroy() {
		// Pending messages are dropped and the field released; SocketManager2 still holds the
		// handler, so MISFINISH being false is what stops later replies from touching the views.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		MISFINISH = false;
	}
}
