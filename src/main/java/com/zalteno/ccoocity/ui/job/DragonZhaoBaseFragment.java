/*
 * Shows a company's profile (badge, text fields, an HTML culture section in a WebView, and a
 * company album and an honor album of two thumbnails each) and lets the user apply for the job or
 * dial the contact. onCreateView runs initView, setListener and RequestData in that order, and the
 * request's reply reaches the handler, which on success calls setListData and then setData to fill
 * the views. setListData also copies the result into static fields of DragonZhaoTotal, so
 * updateFragment can draw from them instead of fetching again. The request reads
 * DragonZhaoTotal.JOBID, and applyJob also reads JOBTYPE and JZID, so those must be set before
 * this fragment loads.
 */
package com.zalteno.ccoocity.ui.job;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DragonZhaoBaseFragment extends BaseFragment {
	private View rootView;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private LinearLayout ll_loading, ll_fail;

	/**
	 * Set to true once setData has filled the views; updateFragment checks it so data shared
	 * through DragonZhaoTotal is not drawn a second time.
	 */
	private boolean ISSETDATA = false;
	private SocketManager2 manager;
	private TextView companyType, mFirmName, mAddress, mIndustroy, mFirmType,
			mScale, contactPerson, phone;
	private WebView webView;
	private TextView mDescribe;
	private LinearLayout upAlbum, downAlbum;
	private View v1, v2, v3, v4;
	private TextView seemore1, seemore2, albumText1, albumText2, albumText3,
			albumText4;
	private ImageView companyImage1, companyImage2, honorimage1, honorimage2;
	private RelativeLayout rlayAlbum2, rlayAlbum4;
	private MyProgressDialog mProgress;
	private int FLAG = 0;
	/**
	 * Full URL lists for the two albums, passed to the photo viewer by the "see more" links; each
	 * stays null until setData meets a non-empty image string for its album.
	 */
	private List<String> imageList1, imageList2;
	/**
	 * Filled by setData; while it is null or empty the phone button does nothing.
	 */
	private String telnumber;
	private List<CompJobList> mCompJobList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before setListener and RequestData, because both use the views and the
		// SocketManager2 it creates.
		rootView = LayoutInflater
				.from(getActivity())
				.inflate(R.layout.dragonzhao_basemes, container, false);
		initView();
		setListener();
		RequestData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		 // The loader is a process-wide singleton, so it is initialised only on first use and
		 // later fragments reuse that configuration.
		 loader = ImageLoader.getInstance();  //Universal Image Loader
	        if (!loader.isInited()) {
	            loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	        }
	    
	        //显示图片的配置
	        options = new DisplayImageOptions.Builder()
	                .showStubImage(R.drawable.bg_loading) //在ImageView加载过程中显示图片
	                .showImageForEmptyUri(R.drawable.ersouf_housing) //image连接地址为空时
	                .showImageOnFail(R.drawable.ersouf_housing) //image加载失败
	                .cacheInMemory() //加载图片时会在内存中加载缓存
	                .cacheOnDisc() //加载图片时会在磁盘中加载缓存
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .build();
		companyType = (TextView) rootView.findViewById(R.id.iv_ismq);
		mFirmName = (TextView) rootView.findViewById(R.id.tv_firmname_job);
		mAddress = (TextView) rootView.findViewById(R.id.tv_address_job);
		mIndustroy = (TextView) rootView.findViewById(R.id.tv_indestroy_job);
		mFirmType = (TextView) rootView.findViewById(R.id.tv_firmtype_job);
		mScale = (TextView) rootView.findViewById(R.id.tv_scale_job);
		mDescribe = (TextView) rootView.findViewById(R.id.tv_memo_job);
		contactPerson = (TextView) rootView.findViewById(R.id.contact_person);
		phone = (TextView) rootView.findViewById(R.id.phone);
		webView = (WebView) rootView.findViewById(R.id.webview);
		webView.setFocusable(false);
		upAlbum = (LinearLayout) rootView.findViewById(R.id.upalbumlay);
		downAlbum = (LinearLayout) rootView.findViewById(R.id.downalbumlay);
		v1 = rootView.findViewById(R.id.line1);
		v2 = rootView.findViewById(R.id.line2);
		v3 = rootView.findViewById(R.id.line3);
		v4 = rootView.findViewById(R.id.line4);
		seemore1 = (TextView) rootView.findViewById(R.id.seemore1);
		seemore2 = (TextView) rootView.findViewById(R.id.seemore2);
		albumText1 = (TextView) rootView.findViewById(R.id.albumtext1);
		albumText2 = (TextView) rootView.findViewById(R.id.albumtext2);
		albumText3 = (TextView) rootView.findViewById(R.id.albumtext3);
		albumText4 = (TextView) rootView.findViewById(R.id.albumtext4);
		companyImage1 = (ImageView) rootView.findViewById(R.id.companyimage1);
		companyImage2 = (ImageView) rootView.findViewById(R.id.companyimage2);
		honorimage1 = (ImageView) rootView.findViewById(R.id.honorimage1);
		honorimage2 = (ImageView) rootView.findViewById(R.id.honorimage2);
		rlayAlbum2 = (RelativeLayout)rootView.findViewById(R.id.companyalbum2);
		rlayAlbum4 = (RelativeLayout)rootView.findViewById(R.id.honoralbum2);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		// The manager posts its replies to handler, so the handler field must already be set when
		// this runs, which holds because field initialisers run before onCreateView.
		manager = new SocketManager2(handler);
		mProgress = new MyProgressDialog(getActivity(), getResources()
				.getString(R.string.loading));
	}
	private void setListener(){
		seemore1.setOnClickListener(onClick);
		seemore2.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
		rootView.findViewById(R.id.tv_apply_job).setOnClickListener(onClick);
		rootView.findViewById(R.id.iv_telphone_job).setOnClickListener(onClick);
	}
	/**
	 * Sends the city id and DragonZhaoTotal.JOBID as compID under "PHSocket_GetLongTouQiyeShow"
	 * with request code 0, so the reply takes the page-load branch of the handler.
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		FLAG = 0;
		try {
			jo.put("siteID", new PublicUtils(getActivity()
					.getApplicationContext()).getCityId());
			jo.put("compID",DragonZhaoTotal.JOBID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetLongTouQiyeShow", jo);
		manager.request(params, 0);
	}

	/**
	 * The page load sends request code 0 and the job application code 1 to this one handler, so
	 * a reply is read by its what even while the other request is in flight.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has left its activity; without a context no
			// Toast or Intent could be built, so the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			// Runs for every reply, including page loads where no dialog was shown, so the dialog
			// opened for an application is always closed.
			mProgress.closeProgressDialog();
			switch (msg.what) {
			// 获取数据成功
			case 0:
			case 1:
				String result = (String) msg.obj;
				// Both request codes are parsed into JobDetailOtherEntity; a null result is
				// re-dispatched at once as -2, so an unreadable reply shows the same retry panel
				// as a network error.
				BaseCallBackEntity entity = JsonUtils.result(result,
						JobDetailOtherEntity.class);
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// For an application, code 1003 opens resume creation; the server's message is
				// toasted for every code, success included.
				if (msg.what == 1) {
					if (entity.getMessageList().getCode() == 1003) {
						Intent intent = new Intent(getActivity(),
								ResumeCreateActivity.class);
						startActivity(intent);
					}
					Toast.makeText(getActivity(),
							entity.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					// Only code 1000 counts as a loaded page; any other code hides the spinner and
					// shows the retry panel with the server's message.
					if (entity.getMessageList().getCode() == 1000) {
						setListData((JobDetailOtherEntity) entity);
						ll_loading.setVisibility(View.GONE);
					} else {
						ll_fail.setVisibility(View.VISIBLE);
						ll_loading.setVisibility(View.GONE);
						Toast.makeText(getActivity(),
								entity.getMessageList().getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Also reached from the null-entity case above.
			case -2:
				ll_loading.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
				 Toast.makeText(getActivity(), "网络连接异常，请稍后再试~",
				 Toast.LENGTH_SHORT).show();
				break;
			case -1:
				ll_loading.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
				 Toast.makeText(getActivity(), "网络无法连接，请刷新试试~",
				 Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	private void setListData(JobDetailOtherEntity entity) {
		// setListData is only called after loading has been hidden, so a missing serverInfo leaves
		// just the retry panel visible.
		if (entity.getServerInfo() == null) {
			ll_fail.setVisibility(View.VISIBLE);
		} else {
			JobDetailServerInfo serverInfo = entity.getServerInfo();
			mCompJobList=serverInfo.getCompJobList();
			// Publishing the result here lets another fragment's updateFragment draw it without a
			// second request.
			DragonZhaoTotal.mCompJobList=mCompJobList;
			DragonZhaoTotal.serverInfo=serverInfo;
			DragonZhaoTotal.ISGETDATA=true;
			setData(serverInfo);
			ISSETDATA = true;
		}
	}

	private void setData(JobDetailServerInfo serverInfo) {
		ISSETDATA=true;
		ll_fail.setVisibility(View.GONE);
		// 0 hides the badge and 1 or 2 picks its label; any other value leaves the badge as the
		// layout defines it.
		if (serverInfo.getIsMQ() == 0) {
			companyType.setVisibility(View.GONE);
		} else if (serverInfo.getIsMQ() == 1) {
			companyType.setText("名企");
			companyType.setVisibility(View.VISIBLE);
		} else if (serverInfo.getIsMQ() == 2) {
			companyType.setText("龙头");
			companyType.setVisibility(View.VISIBLE);
		}
		mFirmName.setText(serverInfo.getCompName());
		mAddress.setText(serverInfo.getCompaddr());
		mIndustroy.setText(serverInfo.getCompTrade());
		mFirmType.setText(serverInfo.getCompKind());
		mScale.setText(serverInfo.getCompSize());
		mDescribe.setText(Html.fromHtml(serverInfo.getCompInfo()));
		contactPerson.setText(serverInfo.getLinkMan());
		telnumber = serverInfo.getTel();
		phone.setText(telnumber);
		// A null base URL means relative links in the culture HTML are not resolved against any
		// site.
		webView.loadDataWithBaseURL(null, serverInfo.getCompculture(),
				"text/html", "utf-8", null);
		// Images is a "|"-separated URL string: only the first two are shown, but all go into
		// imageList1, so "a|b|c" shows a and b and passes three URLs to the viewer.
		if(serverInfo.getImages()==null||serverInfo.getImages().equals("")){
					upAlbum.setVisibility(View.GONE);
					v1.setVisibility(View.GONE);
					v2.setVisibility(View.GONE);
		}else{
			if(serverInfo.getImages().contains("|")){
				// split takes a regex, so the bar is escaped; split also drops trailing empties,
				// so "a|" yields length 1 and hides the second slot.
				String[] array= serverInfo.getImages().split("\\|");
				loader.displayImage(array[0], companyImage1, options);
				if (array.length > 1) {
					loader.displayImage(array[1], companyImage2, options);
				} else {
					// INVISIBLE rather than GONE keeps the empty slot's space, so the first
					// thumbnail does not shift.
					rlayAlbum2.setVisibility(View.INVISIBLE);
				}
				imageList1=new ArrayList<String>();
				for (int i = 0; i < array.length; i++) {
					imageList1.add(array[i]);
				}
			}else{
				imageList1=new ArrayList<String>();
				imageList1.add(serverInfo.getImages());
				loader.displayImage(serverInfo.getImages(), companyImage1, options);
				rlayAlbum2.setVisibility(View.INVISIBLE);
			}
			// Titles line up with the images by position; an empty title string leaves the
			// layout's default captions.
			if(serverInfo.getUpPictitle()==null||serverInfo.getUpPictitle().equals("")){
				
			}else{
			if(serverInfo.getUpPictitle().contains("|")){
				String[] array=serverInfo.getUpPictitle().split("\\|");
				albumText1.setText(array[0]);
				if (array.length > 1) albumText2.setText(array[1]);
				}else{
					albumText1.setText(serverInfo.getUpPictitle());
				}
			}
		}
		// The honor album follows the same rules as the company album, with HonorPic and
		// HonorPicTitle in place of Images and UpPictitle.
		if(serverInfo.getHonorPic()==null||serverInfo.getHonorPic().equals("")){
				downAlbum.setVisibility(View.GONE);
				v3.setVisibility(View.GONE);
				v4.setVisibility(View.GONE);
		}else{
			if(serverInfo.getHonorPic().contains("|")){
				String[] array=serverInfo.getHonorPic().split("\\|");
				loader.displayImage(array[0], honorimage1, options);
				if (array.length > 1) {
					loader.displayImage(array[1], honorimage2, options);
				} else {
					rlayAlbum4.setVisibility(View.INVISIBLE);
				}
				imageList2=new ArrayList<String>();
				for (int i = 0; i < array.length; i++) {
					imageList2.add(array[i]);
				}
				
			}else{
				loader.displayImage(serverInfo.getHonorPic(), honorimage1, options);
				rlayAlbum4.setVisibility(View.INVISIBLE);
				imageList2=new ArrayList<String>();
				imageList2.add(serverInfo.getHonorPic());
			}
			if(serverInfo.getHonorPicTitle()==null||serverInfo.getHonorPicTitle().equals("")){
				
			}else{
				if(serverInfo.getHonorPicTitle().contains("|")){
					String[] array=serverInfo.getHonorPicTitle().split("\\|");
					albumText3.setText(array[0]);
					if (array.length > 1) albumText4.setText(array[1]);
					}else{
						albumText3.setText(serverInfo.getHonorPicTitle());
					}
					
			}
			
		}
		
	}
	/**
	 * Applies a pixel text size chosen by screen width to the range starting at ii with the length
	 * of ver: 50 at 1080 or wider, 40 at 720 or wider, 25 at 320 or wider. For value01 "Pay 5000",
	 * ii 4 and ver "5000", the size covers indices 4 to 8, and ii plus ver's length must not pass
	 * value01's length.
	 */
	public SpannableStringBuilder StringStyle01(int ii,String value01,
			String ver){
		SpannableStringBuilder style01 = new SpannableStringBuilder(value01);    
			AbsoluteSizeSpan sizeSpan=null;
			if(CcooApp.mScreenWidth >= 1080)        	
				sizeSpan = new AbsoluteSizeSpan(50);  
			else if(CcooApp.mScreenWidth >= 720)        	
				sizeSpan = new AbsoluteSizeSpan(40);  
			else if(CcooApp.mScreenWidth >= 320) 
				sizeSpan = new AbsoluteSizeSpan(25);  
			style01.setSpan(sizeSpan, ii,ii+ ver.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
         return style01;
	}
	/**
	 * Sends the user's site ids and name with request code 1, so the reply reaches the application
	 * branch of the handler.
	 */
	private void applyJob() {
		JSONObject jo = new JSONObject();
		String params = null;
		FLAG = 1;
		try {
			jo.put("siteID", new PublicUtils(getActivity()
					.getApplicationContext()).getCityId());
			jo.put("usiteID", new PublicUtils(getActivity()
					.getApplicationContext()).getuSiteID());
			jo.put("userName", new PublicUtils(getActivity()
					.getApplicationContext()).getUserName());
			// JOBTYPE 1 applies by JZID under the part-time method; any other type applies by
			// JOBID; both ids are sent as strings.
			if (DragonZhaoTotal.JOBTYPE == 1) {
				jo.put("jzIDList", DragonZhaoTotal.JZID + "");
				params = Parameter.createParam(
						"PHSocket_SetUserApplyForPartJobs",jo);
				
			} else {
				jo.put("jobIDList", DragonZhaoTotal.JOBID + "");
				params = Parameter.createParam(
						"PHSocket_SetUserApplyForJobs", jo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		manager.request(params, 1);

	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_apply_job:
				// An empty user name means no one is logged in, so the login screen opens instead;
				// the dialog is shown only for a real application, and the handler closes it.
				if (new PublicUtils(getActivity().getApplicationContext())
						.getUserName().equals("")) {
					Intent intent = new Intent(getActivity(),
							UsernameLogin.class);
					startActivity(intent);
				} else {
					mProgress.showProgressDialog();
					applyJob();
				}
				break;
			case R.id.iv_telphone_job:
				if (telnumber != null && telnumber.length() != 0) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Uri uri1 = Uri.parse("tel:" + telnumber);
					Intent intentTel = new Intent(Intent.ACTION_DIAL, uri1);
					startActivity(intentTel);
				}
				break;
			case R.id.linear_fail:
				// The retry panel hides itself and shows the spinner before fetching again, so
				// repeated taps are not possible while it is hidden.
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
				break;
			case R.id.seemore1:
	              Intent intent = new Intent(
	            		  getActivity(),
	                      BbsPhotoShowActivity.class);
	              // The cast depends on the list being an ArrayList, which setData always creates.
	              intent.putExtra("list", (Serializable)imageList1);
	              intent.putExtra("title", "公司相册");
	              startActivity(intent);
				break;
			case R.id.seemore2:
	              Intent intent2 = new Intent(
	            		  getActivity(),
	                      BbsPhotoShowActivity.class);
	              intent2.putExtra("list", (Serializable)imageList2);
	              intent2.putExtra("title", "荣誉相册");
	              startActivity(intent2);
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void updateFragment(String JobId,int JobType,String Url) {
		// If any fragment has already fetched the shared data, it is drawn here only when this
		// fragment has not drawn it yet; otherwise a new page-load request is sent.
		if (DragonZhaoTotal.ISGETDATA && DragonZhaoTotal.serverInfo!=null) {
			if(!ISSETDATA){
				ll_loading.setVisibility(View.GONE);
				setData(DragonZhaoTotal.serverInfo);
			}
		} else {
			ll_loading.setVisibility(View.VISIBLE);
			RequestData();
		}
		
	}

}
