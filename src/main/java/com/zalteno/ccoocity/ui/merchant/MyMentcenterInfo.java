/*
 * Shows an HTML body passed in through the "MemoAll" intent extra in a WebView with JavaScript
 * enabled, under a header whose title comes from the "title" extra. The map and search buttons are
 * hidden at startup. onClick finishes on back, switches the failure layout back to the loading
 * layout, and shows a toast for the map button.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

import m.framework.utils.Utils;

public class MyMentcenterInfo extends BaseActivity implements View.OnClickListener {
    private TextView tv_back, tv_title;
    private ImageView btn_map, btn_search;
    private WebView webView_mentcent_info;
    /**
     * The "" default is replaced by the intent extra, which may be null. The null case is handled
     * by the isNullOrEmpty check before loading.
     */
    private String MemoAll = "";
    private LinearLayout news_ll_fault_house;
    private LinearLayout load_layout_house;
    private String title = "";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_mentcenter_info);
        tv_back = (TextView) findViewById(R.id.tv_back);
        btn_map = (ImageView) findViewById(R.id.btn_map);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_map.setVisibility(View.GONE);
        btn_search.setVisibility(View.GONE);

        webView_mentcent_info = (WebView) findViewById(R.id.webView_mentcent_info);
        load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
        news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);

        MemoAll = getIntent().getStringExtra("MemoAll");
        title = getIntent().getStringExtra("title");

        tv_title.setText(utils.getTextSplit(title, 6, 8, 10, "..."));

        webView_mentcent_info.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView_mentcent_info.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,允许执行js脚本
        // With no HTML, nothing is loaded and the WebView stays empty.
        if (!Utils.isNullOrEmpty(MemoAll)) {
            // A null base URL makes the page's origin about:blank, so relative links and image
            // paths in MemoAll do not resolve against any server.
            webView_mentcent_info.loadDataWithBaseURL(null, MemoAll, "text/html", "utf-8", null);
        }
        webView_mentcent_info.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView_mentcent_info.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView_mentcent_info.setVerticalScrollBarEnabled(true); // 垂直显示

        // The utils object is exposed to page scripts as "app" only on API 17 and above, where
        // only its methods annotated with @JavascriptInterface are callable. Below API 17 nothing
        // is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView_mentcent_info.addJavascriptInterface(utils, "app");
        }

        tv_back.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        load_layout_house.setOnClickListener(this);
        news_ll_fault_house.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Only swaps which layout is visible; no reload of the page happens here.
            case R.id.news_ll_fault_house:
                load_layout_house.setVisibility(View.VISIBLE);
                news_ll_fault_house.setVisibility(View.GONE);
                break;
            // btn_map is set to GONE in onCreate, so this branch runs only if something makes it
            // visible again.
            case R.id.btn_map:
                Toast.makeText(MyMentcenterInfo.this, "分享", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
