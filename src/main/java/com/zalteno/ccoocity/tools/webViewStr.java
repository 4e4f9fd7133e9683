/*
 * Adds newChar after every quoted image URL ending in .jpg, .gif or .png in HTML.
 */
package com.zalteno.ccoocity.tools;

public class webViewStr {
	/**
	 * 在html的图片地址后面加上一些新的字符
	 * 注意：这里目前只是做了 .jpg .png .gif 后缀的添加,
	 * **/
	 public static String convertToHtml(String html,String newChar){
		 // The closing quote is part of the match, so for newChar X, src="a.jpg" becomes
		 // src="a.jpg"X.
		 String key = ".jpg\"";
		 if(html!=null && html.length()!=0)
		 	html = html.replace(key, key+newChar);
		 if(html!=null && html.length()!=0)
			 html = html.replace(".gif\"", ".gif\""+newChar);
		 if(html!=null && html.length()!=0)
			 html = html.replace(".png\"", ".png\""+newChar);
		 
		 return html;
	 }

}
