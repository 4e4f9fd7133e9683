/*
 * Builds the public web link for a piece of content from a numeric type code and the content id,
 * on the current city's host returned by PublicUtils.getCityUrl().
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;

import com.zalteno.ccoocity.util.PublicUtils;

public class ShareTool {
	private Context context;
	public ShareTool(Context context){
		this.context = context;
	}
	
	/**
	 * theirId must be non-null because equals is called on it. Each code has its own if, and the
	 * codes are distinct strings, so at most one branch sets the result. Codes with no branch, for
	 * example "15" or "23", return an empty string. Codes "2" and "3" build the same zthdshow
	 * path.
	 */
	public String getShareUrl(String theirId,String id){
		PublicUtils utils = new PublicUtils(context);
		String cityName = utils.getCityUrl();
		String shareUrl = "";
		if (theirId.equals("1")) {//论坛
			shareUrl = "http://"+cityName+"/bbs/topic.aspx?id=" + id;
		}
		if (theirId.equals("2")) {//论坛海报
			shareUrl = "http://"+cityName+"/bbs/zthdshow.aspx?id=" + id;
		}
		if (theirId.equals("3")) {//论坛活动
			shareUrl = "http://"+cityName+"/bbs/zthdshow.aspx?id=" + id;
		}
		if (theirId.equals("4")) {//新闻中心
			shareUrl = "http://"+cityName+"/news/news_show.aspx?id=" + id;
		}
		if (theirId.equals("5")) {//新闻专题
			shareUrl = "http://"+cityName+"/news/news_zt.aspx?ztid=" + id;
		}
		if (theirId.equals("6")) {//美食
			shareUrl = "http://"+cityName+"/meishi/news-" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("7")) {//汽车
			shareUrl = "http://"+cityName+"/auto/news-" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("8")) {//婚庆
			shareUrl = "http://"+cityName+"/wed/news-" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("9")) {//家居
			shareUrl = "http://"+cityName+"/home/news-" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("10")) {//房产
			shareUrl = "http://"+cityName+"/post/fangwu/zixun/fcnews_detail.aspx?id=" + id;
		}
		if (theirId.equals("11")) {//图片
			shareUrl = "http://"+cityName+"/news/photo/" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("12")) {//优惠
			shareUrl = "http://"+cityName+"/store/shop/promotioninfo.aspx?id=" + id;
		}
		if (theirId.equals("13")) {//促销
			shareUrl = "http://"+cityName+"/store/shop/couponsinfo.aspx?id=" + id;
		}
		if (theirId.equals("14")) {//团购
			shareUrl = "http://"+cityName+"/tuan/grouponinfo.aspx?id=" + id;
		}
		if (theirId.equals("20")) {//案例
			shareUrl = "http://"+cityName+"/home/case-" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("21")) {//车图
			shareUrl = "http://"+cityName+"/auto/album-" + id + ".html";
			shareUrl = shareUrl.replace("http://m.", "http://www.");
		}
		if (theirId.equals("22")) {//看房团
			shareUrl = "http://"+cityName+"/post/xinloupan/kanfangtuan.aspx?id=" + id;
		}
		return shareUrl;
	}
}
