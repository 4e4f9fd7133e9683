package com.zalteno.ccoocity.ui.classify;

import android.webkit.JavascriptInterface;

/**
 *网页调用 Java类
 */

public interface InJavaScript {

	/**
	 * web  调用 android   栏目文章列表
	 * @param bbsId
	 */
	@JavascriptInterface
	public void runOnAndroidBbsInfo(int bbsId);
	
	/***
	 * web  专题调用Android综合界面
	 * @param mID
	 * @param name
	 * @param ztId
	 */
	@JavascriptInterface
	public void runOnAndroidTjInfo(int mID, String name, int ztId);
	
	/***
	 * web  调用Android个人空间 
	 * @param i
	 */
	@JavascriptInterface
	void runOnAndroidMyPage(int i);

	/***
	 * web  调用Android查看更多
	 * @param type
	 */
	@JavascriptInterface
	public void runOnAndroidSeeMore(String type);
}
