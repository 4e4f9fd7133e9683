/*
 * Shows phone-directory search results for a keyword in the web view set up by BaseWebActivity,
 * and turns tapped phone or SMS links into the dialer or a message compose screen.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.tools.Phosms;

/**
 * 电话搜索
 * 可以根据关键字加载电话搜索
 */
public class SearchWebActivity extends BaseWebActivity {
    private String keyWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("电话搜索");
        keyWord = getIntent().getStringExtra("keyWord");
        if(keyWord!=null){
            // The keyword is appended to the URL as given; with no keyword nothing is loaded.
            webView.loadUrl(urlApp+"/tel/tellist.aspx?keyword="+keyWord);
        }
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is intercepted and true is returned, so the WebView does not
                // load on its own. PHONE opens the dialer with tel:, SMS opens a compose screen
                // with smsto:, other parsed types do nothing, and an unparsed URL is loaded in
                // this same view.
                Phosms.Contact contact=Phosms.parse(url);
                if(contact!=null){

                    Intent intent=new Intent();
                    switch (contact){

                        case PHONE:

                            String phoneNum=contact.getContent();
                            intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
                            SearchWebActivity.this.startActivity(intent);
                            break;
                        case SMS:
                            String phoneNum1=contact.getContent();
                            intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNum1));
                            SearchWebActivity.this.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
                else //这个链接不是电话也不是短信,交给webview正常处理
                view.loadUrl(url);
                return true;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
