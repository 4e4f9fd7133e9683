/*
 * Takes the first emoticon token from strsptextarr (searching from index 188) that appears in the
 * text, removes it, and shows its asset GIF in a disabled WebView appended to view, which must be
 * a LinearLayout. The remaining text goes through SmileyParser, or commentText is hidden if
 * nothing is left.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.tools.SmileyParser;

public class FaceTools {
	/**
	 * 
	* 方法名 addBiaoqing
	* 功能描述 添加表情
	* @param text
	* @param view
	* @param commentText
	* @param context
	* @param strsptextarr
	* @param smileParser
	 */
	public static void addBiaoqing(String text,View view,TextView commentText,Context context, String[] strsptextarr, SmileyParser smileParser) {
		boolean hasbiaoqin = false;
		String valeGif = null;
		// Entries before 188 are never checked, and an array of 188 or fewer entries skips the
		// loop entirely.
		for (int i = 188; i < strsptextarr.length; i++) {
			if(text.contains(strsptextarr[i])){
				valeGif = "file:///android_asset/"+strsptextarr[i].split("\\.")[0]+".gif";
				hasbiaoqin = true;
				// replace removes every occurrence of this token; break means no second token is
				// looked for.
				text = text.replace(strsptextarr[i], "");
				break;
			}
		}
		if(hasbiaoqin && !TextUtils.isEmpty(valeGif)){
			WebView webView = new WebView(context);
			webView.setEnabled(false);
			webView.loadUrl(valeGif);
			((LinearLayout) view).addView(webView);
		}
		if(text.equals("")){
			commentText.setVisibility(View.GONE);
		}else {
			commentText.setVisibility(View.VISIBLE);
			commentText.setText(smileParser.addSmileySpans(text,true), TextView.BufferType.SPANNABLE);
		}
	}

}
