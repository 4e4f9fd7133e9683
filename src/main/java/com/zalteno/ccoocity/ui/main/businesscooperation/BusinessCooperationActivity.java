/*
 * Shows a business-cooperation page whose HTML comes from a server request. onCreate inflates the
 * layout, sets up the header and WebView in initView, posts the request built by creatParamsPeizhi
 * with handlerPeizhi as callback, and then applies WebView settings in initData. On success the
 * handler passes the response body to parserResult, which takes ServerInfo.Result.Content out of
 * the JSON and loads it into mywebview. On failure the handler shows one of two toasts. mywebview
 * is the state these steps share, and initView assigns it before the request is sent.
 */
package com.zalteno.ccoocity.ui.main.businesscooperation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商务合作
 */
public class BusinessCooperationActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private ImageView btn_map;
	private ImageView btn_search;
	private WebView mywebview;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_cooperation);

		initView();

		// The request goes out before initData runs, so the WebView settings below are applied
		// after it has been sent.
		HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi,
				BusinessCooperationActivity.this);

		initData();

	}
	

	/**
	 * 系统配置
	 */
	private String creatParamsPeizhi() {

		// Builds an object holding only siteId. If put throws, the error is only printed and the
		// empty object is still used.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Parameter.createnewsParam wraps the JSON with the method name PHSocket_GetAdvertInfo.
		// The resulting string is what onCreate passes to HttpParamsTool.Post.
		String params = Parameter.createnewsParam("PHSocket_GetAdvertInfo", jo);

		return params;

	}
	
	private void initView() {

		//webview展示
		mywebview = (WebView)findViewById(R.id.mywebview);
		mywebview.setVerticalScrollBarEnabled(false);

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商务合作");

		btn_map = (ImageView) findViewById(R.id.btn_map);
		// Map and search are hidden. Only tv_back gets a click listener, so it is the only id
		// onClick needs to handle.
		btn_map.setVisibility(View.GONE);

		btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the activity. Any other view id falls through to the empty default.
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	  private void initData()
	    {
		     mywebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
		     mywebview.getSettings().setJavaScriptEnabled(true);  
		     mywebview.getSettings().setDefaultTextEncodingName("utf-8") ;
		     mywebview.getSettings().setUseWideViewPort(true);
		     // The layout algorithm is set twice. This NARROW_COLUMNS call comes last, so it is
		     // the value in effect.
		     mywebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		     mywebview.getSettings().setDomStorageEnabled(true);
		       // Together with the wide viewport set above, overview mode makes the page start
		       // zoomed out to fit the screen width.
		       mywebview.getSettings().setLoadWithOverviewMode(true);
			     mywebview.getSettings().setSupportZoom(true);  
			     mywebview.getSettings().setBlockNetworkImage(false);  
			     mywebview.getSettings().setAllowFileAccess(true);  
			     mywebview.getSettings().setPluginState(WebSettings.PluginState.ON); 
	    }
	    
	    	/**
	    	 * Keeps link navigation inside the WebView: each URL is loaded into the same view, and
	    	 * returning true tells WebView the load has been handled.
	    	 */
	    	private class webViewClient extends WebViewClient {
		   			@Override
		        public void onPageFinished(WebView view, String url) {  
		   				super.onPageFinished(view, url);
		   			}
		   			@Override
		   				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		   					view.loadUrl(url);
		   					return true;
		   				}
	    	}
	    	   private class myWebChromeClient extends WebChromeClient{  
	    	        @Override  
	    	        public boolean onJsAlert(WebView view, String url, String message,  
	    	                JsResult result) {  
	    	            // Returning true marks the alert as handled, so WebView shows no dialog of
	    	            // its own for it.
	    	            return true;  
	    	     
	    	        }
	    	   }
	   
		
	   private void parserResult(String result) {
			
			// A null body is ignored, and the WebView keeps whatever it was already showing.
			if(result != null){
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Missing ServerInfo, Result or Content keys make the JSON getters throw, and
					// a Content that is not a String fails the cast. The catch below absorbs all
					// of these, so the page stays unchanged.
					if(jsonObject.getString("ServerInfo") != null){
						String countent = (String) jsonObject.getJSONObject("ServerInfo").getJSONObject("Result").get("Content");
				
						// Content is loaded as a whole HTML document in utf-8. With a null base
						// URL, WebView uses about:blank as the page address.
						mywebview.loadDataWithBaseURL(null, countent, "text/html", "utf-8", null);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
			
			
		}
		

		private HttpParamsTool.PostHandler handlerPeizhi = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(int statusCode, String result) {

				super.onSuccess(statusCode, result);

				Log.i("张三数据...............", "argo=" + statusCode
						+ "    arg1=" + result);
				
				parserResult(result);
				
			}

			@Override
			public void onFinish() {

				super.onFinish();
				
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);

				// Only a message of exactly "1001" selects the network-not-open toast. A null
				// message or any other text falls to the generic connection-failure toast.
				if (error.getMessage() != null
						&& error.getMessage().equals("1001")) {

					CustomToast.showToast(BusinessCooperationActivity.this,
							getString(R.string.net_not_open));
					Log.i("mmm", "argo=" + error);
					
				} else {

					CustomToast.showToast(BusinessCooperationActivity.this,
							getString(R.string.connect_fail));
				}
			}

		};

}
