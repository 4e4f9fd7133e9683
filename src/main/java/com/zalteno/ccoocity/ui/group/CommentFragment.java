/*
 * Submits a groupon review: the title, image URL, groupon ID and order ID come from the host
 * activity's intent extras, and the user gives four star ratings plus text. Each rating change
 * stores an offset score and shows a doubled value next to its bar. Submit checks that all four
 * are rated and the text is at least five characters, then sends one socket request. The reply
 * reaches handler, and code 1000 sets COMMENTSUCCESS as the activity result and closes the
 * activity.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends Fragment {
	
	private TextView tvTitle, back;
	private ImageEngine imageEngine ;
	
	private ImageView mImageView ;

	private RatingBar rbQuality, rbService, rbCondition, rbPrice;
	private TextView tvQuality, tvService, tvCondition, tvPrice;
	private EditText etContent;
	private TextView tvSubmit;
	private TextView tvCommentTitle ;

	private View rootView;
	/**
	 * Activity result code set when the server accepts the review.
	 */
	public static final int COMMENTSUCCESS = 103 ;
	
	private PublicUtils publicUtils ;
	
	private String mTitle = "" ;
	private String mImageUrl = "" ;
	private int mGrouponID ;
	private int mOrderID ; 
	
	/**
	 * -2 means not rated yet; submit needs all four scores to be at least -1.
	 */
	private int mScoreQuality = -2;
	private int mScoreService = -2;
	private int mScoreCondition = -2;
	private int mScorePrice = -2;
	
	private SocketManager2 manager;
	private MyProgressDialog progress;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.comment_submit, container, false);
		init();
		setListeners();
		return rootView;
	}

	@SuppressWarnings("deprecation")
	private void init() {
		
		// The host activity's intent must carry these four extras.
		Bundle bundle = getActivity().getIntent().getExtras();
		mTitle = bundle.getString("mTitle");
		mImageUrl = bundle.getString("mImageUrl");
		mGrouponID = bundle.getInt("mGrouponID");
		mOrderID = bundle.getInt("mOrderID");
		
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("团购评论");
		back = (TextView) rootView.findViewById(R.id.tv_back);
		// The personinfo view is hidden in this layout.
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		

		rbQuality = (RatingBar) rootView.findViewById(R.id.ratbar_comment_quality);
		rbService = (RatingBar) rootView.findViewById(R.id.ratbar_comment_service);
		rbCondition = (RatingBar) rootView.findViewById(R.id.ratbar_commment_condition);
		rbPrice = (RatingBar) rootView.findViewById(R.id.ratbar_commment_price);
		
		tvQuality = (TextView) rootView.findViewById(R.id.tv_score_quality);
		tvService = (TextView) rootView.findViewById(R.id.tv_score_service);
		tvCondition = (TextView) rootView.findViewById(R.id.tv_score_condition);
		tvPrice = (TextView) rootView.findViewById(R.id.tv_score_price);
		
		etContent = (EditText) rootView.findViewById(R.id.edit_content);
		tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
		
		tvCommentTitle = (TextView) rootView.findViewById(R.id.tv_comment_title);
		
		mImageView = (ImageView) rootView.findViewById(R.id.image);
		
		// The loader is built with the screen width and fills mImageView from the URL passed in.
		imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);
		
		imageEngine.submit(mImageUrl, mImageView);
		
		tvCommentTitle.setText(mTitle);
		
		// Replies to the request come back through handler, which is already set when its field is
		// declared.
		manager = new SocketManager2(handler);
		progress = new MyProgressDialog(getActivity(), getResources().getString(
				R.string.loading));
		
		publicUtils = new PublicUtils(getActivity().getApplicationContext());
	}
	
	

	private void setListeners() {
		back.setOnClickListener(onClick);
		tvSubmit.setOnClickListener(onClick);
		rbQuality.setOnRatingBarChangeListener(onRatingChange);
		rbService.setOnRatingBarChangeListener(onRatingChange);
		rbCondition.setOnRatingBarChangeListener(onRatingChange);
		rbPrice.setOnRatingBarChangeListener(onRatingChange);
	}
	
	/**
	 * Stores the rating minus 2, truncated toward zero, and shows twice the rating. For example 3
	 * stars stores 1 and shows "6.0分"; 0.5 stars stores -1 and passes the submit check, while 0
	 * stores -2 and counts as unrated.
	 */
	private RatingBar.OnRatingBarChangeListener onRatingChange = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			switch (ratingBar.getId()) {
			case R.id.ratbar_comment_quality:
				mScoreQuality = (int) (rating -2);
				tvQuality.setText(2*rating + "分");
				break;
			case R.id.ratbar_comment_service:
				mScoreService = (int) (rating -2);
				tvService.setText(2*rating + "分");
				break;
			case R.id.ratbar_commment_condition:
				mScoreCondition = (int) (rating -2);
				tvCondition.setText(2*rating + "分");
				break;
			case R.id.ratbar_commment_price:
				mScorePrice = (int) (rating -2);
				tvPrice.setText(2*rating + "分");
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A detached fragment has no activity, so late replies are dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// -2 and -1 both close the dialog and differ only in the string shown.
			case -2:
				progress.closeProgressDialog();
				Toast.makeText(
						getActivity(),
						getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				progress.closeProgressDialog();
				Toast.makeText(
						getActivity(),
						getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				progress.closeProgressDialog();
				String result = (String) msg.obj;
				// An unparseable reply falls through to the -2 handling.
				BaseCallBackEntity entity = JsonUtils.result(result,
						BaseCallBackEntity.class);
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// Code 1000 returns COMMENTSUCCESS to the caller and closes; any other code shows
				// the server's message and leaves the form open.
				if (entity.getMessageList().getCode() == 1000) {
					getActivity().setResult(COMMENTSUCCESS);
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(),
							entity.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	 private View.OnClickListener onClick = new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	            case R.id.tv_back:
					getActivity().finish();;
					break;
	            case R.id.tv_submit:
	            	// Each of the four bars must have a nonzero rating. Only then is the text
	            	// length checked.
	            	if(mScoreQuality >= -1 && mScoreService >= -1 
	            			&& mScoreCondition >= -1 && mScorePrice >= -1) {
	            		// Only the lower limit of 5 characters is checked here.
	            		if(etContent.getText().toString().length() < 5) {
	            			Toast.makeText(getActivity(), "请输入评论内容5-200字符之间", Toast.LENGTH_SHORT).show();
	            		} else {
	            			progress.showProgressDialog();
	    					RequestData();
	            		}
	            	} else {	            		
	            		Toast.makeText(getActivity(), "请对对我们的商品作出您的评价", Toast.LENGTH_SHORT).show();
	            	}
	            	break;
	            }
	        }
	 };
	 
	 /**
	  * Sends the review with the four stored scores, the text, the IDs from the intent and an
	  * empty photo path; the reply comes back as what 0.
	  */
	 private void RequestData() {
			JSONObject jo = new JSONObject();
			try {
				jo.put("grouponID", mGrouponID);
				jo.put("usiteID", publicUtils.getuSiteID());
				jo.put("gusetName", publicUtils.getUserName());
				jo.put("siteID", publicUtils.getCityId());
				jo.put("ip", CcooApp.ip);
				jo.put("photoPaht", "");
				jo.put("orderID", mOrderID);
				jo.put("content", etContent.getText().toString());
				jo.put("cPinzhi", mScoreQuality);
				jo.put("cFuwu", mScoreService);
				jo.put("cHuanjing", mScoreCondition);
				jo.put("cPrice", mScorePrice) ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params = Parameter.createParam("PHSocket_SetGrouponPostAdd",
					jo);
			manager.request(params, 0);
		}
}
