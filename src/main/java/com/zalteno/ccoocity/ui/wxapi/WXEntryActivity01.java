/*
 * Handles the WeChat login callback by turning the returned authorization code into the user's
 * profile in two chained HTTP requests. onCreate hands the launching intent to the WeChat SDK,
 * which calls back onResp with the login result. On success, onResp exchanges the code for an
 * access token, and its success handler passes the token JSON to getuser, which requests the user
 * info with that token and openid. Both requests are asynchronous, so each step starts only inside
 * the previous step's success callback.
 */
package com.zalteno.ccoocity.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity01 extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI                aIwxapi;
	
	private final static String   app_id = "YOUR_WX_APP_ID"; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent needs the API object built just above, because it dispatches the launching
		// intent to onReq or onResp on this activity.
		aIwxapi = WXAPIFactory.createWXAPI(this,app_id,true);
        aIwxapi.handleIntent(getIntent(),this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause so the analytics library can time
		// how long this screen is shown.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
        // Only ERR_OK is acted on; any other code, such as a cancelled or denied login, falls to
        // default and nothing happens.
        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK: 
            resp.toBundle(bundle);
            // Rebuilding the response as SendAuth.Resp through the bundle is what exposes the
            // authorization code.
            SendAuth.Resp sp = new SendAuth.Resp(bundle);
            String code = sp.code;
        	Toast.makeText(getApplicationContext(), "dddddddddddd====="+code, Toast.LENGTH_LONG).show();
            String params = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
            final AsyncHttpClient ahpc = new AsyncHttpClient();
            // The request runs in the background, so onResp returns before it completes and the
            // chain continues in onSuccess.
            ahpc.get(params,new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String content) {
                	super.onSuccess(content);
            		Toast.makeText(getApplicationContext(), "=="+"成功", Toast.LENGTH_LONG).show();
        			// the response carries the access token, so it is not printed
        			System.out.println("=onSuccess==========");
        			getuser(content);
                }
                @Override
                public void onFailure(Throwable error) {
                	Toast.makeText(getApplicationContext(), "dddddddddddd====="+"错误", Toast.LENGTH_LONG).show();
                	super.onFailure(error);
                }
            }); 
            break;
            default:
            break;
        }
	}
	
	/**
	 * Reads access_token and openid from the token-exchange JSON to build the userinfo URL; the
	 * profile it fetches is only printed, not stored.
	 */
	private void getuser(String response){
		String params="";
		try {
			JSONObject jsonObject=new JSONObject(response);
			params=jsonObject.optString("access_token");
			params="https://api.weixin.qq.com/sns/userinfo?access_token="+params+"&openid="+jsonObject.optString("openid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final AsyncHttpClient ahpc = new AsyncHttpClient();
        ahpc.get(params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
            	super.onSuccess(content);
            	System.out.println("=="+"成功"+"========="+content);
		}
            @Override
            public void onFailure(Throwable error) {
            	Toast.makeText(getApplicationContext(), "dddddddddddd====="+"错误", Toast.LENGTH_LONG).show();
            	super.onFailure(error);
            }
        }); 
	}
	
}
