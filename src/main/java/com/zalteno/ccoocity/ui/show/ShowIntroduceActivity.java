/*
 * Shows an introduction page from a bundled asset in a WebView and records in preferences that the
 * page has been opened. onCreate reads the type extra and calls getStr to bind the WebView and
 * read the asset. It then sets up the WebView, inserts the name from PublicUtils into two phrases
 * and loads the page. A script in the page calls back through the JavaScript bridge, which opens
 * ShowListActivity with the same type and closes this screen.
 */
package com.zalteno.ccoocity.ui.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShowIntroduceActivity extends Activity {
	
	private AssetManager assetManager;
	
	private WebView web;
	private String str;
	
	private int type;
	
	private SharedPreferences showCover;
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_introduce_layout);
		
		// Requires the Intent to carry an extras bundle holding type; this screen only forwards
		// the value to the list screen.
		type = getIntent().getExtras().getInt("type");
		
		// Must run before the WebView setup below, because getStr is what assigns both web and
		// str.
		getStr();
		
		//记录已打开过“微封面”介绍页
		showCover = getSharedPreferences("showCover", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = showCover.edit();
		// Stores a fixed marker under key name, and commit writes it synchronously before the page
		// is built.
		editor.putString("name", "name");
		editor.commit();
		
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
	        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	            return super.onJsAlert(view, url, message, result);
	        }
		});
		// Exposed to page scripts as myInterfaceName; only methods annotated with
		// JavascriptInterface can be called from the page.
		web.addJavascriptInterface(new WebAppInterface(this), "myInterfaceName");
		
		// Both phrases get the PublicUtils name inserted just before their last words, so the
		// asset text must contain them exactly for the replacement to happen.
		web.loadDataWithBaseURL(null, str.replace("你想成为万人关注的", "你想成为"+new PublicUtils(this).getName()+"万人关注的").replace("被选为封面人物", "被选为"+new PublicUtils(this).getName()+"封面人物"),
				"text/html", "utf-8", null);  
	}
	
	public class WebAppInterface {
	    Context mContext;
	    WebAppInterface(Context c) {
	        mContext = c;
	    }
	    @JavascriptInterface
	    public void showToast(String toast) {
	        
	        // Passes the same type on, then finishes this activity so it is removed from the back
	        // stack.
	        Intent intent = new Intent(ShowIntroduceActivity.this,ShowListActivity.class);
	        intent.putExtra("type", type);
	        ShowIntroduceActivity.this.finish();
	        ShowIntroduceActivity.this.startActivity(intent);
	    }
	}
	
	private void getStr() {
		assetManager = getAssets(); 
		web = (WebView) findViewById(R.id.webview);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Copies the asset one byte at a time; on IOException str keeps whatever was read so
			// far, possibly nothing, and the string is decoded with the platform default charset.
			InputStream inputStream = assetManager.open("showWelcome");
			while (true) {
			    int i = inputStream.read();
			    if (i == -1) {
			        break;
			    }
			    baos.write(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		str = baos.toString();
	}
	

}
