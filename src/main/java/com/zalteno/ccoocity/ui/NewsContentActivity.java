/*
 * Opens a topic page in a web view for the int extra "newsId", from urlApp plus
 * "/bbs/topic.aspx?id=", and reports resume and pause to MobclickAgent.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class NewsContentActivity extends BaseWebActivity {

    private int newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleStr = "今日关注";

        newsId = getIntent().getIntExtra("newsId", -1);
        refreshUrl = urlApp + "/bbs/topic.aspx?id=" + newsId;

        // -1 marks a missing extra; nothing loads then.
        if (newsId != -1 && urlApp != null) {
            webView.loadUrl(urlApp + "/bbs/topic.aspx?id=" + newsId);
        }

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
