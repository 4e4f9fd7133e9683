/*
 * Inserts extra attribute text right after the closing quote of every .jpg or .png attribute value
 * in an HTML string.
 */
package com.zalteno.ccoocity.util;

public class webViewStr {
	
	/**
	 * For `<img src="a.jpg">` and newCha " x", this gives `<img src="a.jpg" x>`; a null or empty
	 * string is returned unchanged.
	 */
	public static  String convertToHtml(String str,String newCha){
		String img0=".jpg\"";
		String img1=".png\"";
		if(str!=null&&str.length()!=0){
			str=str.replace(img0, img0+newCha);
			if(str!=null&&str.length()!=0){
				str=str.replace(img1, img1+newCha);
			}
		}
		return str;
	}
	/**
	 * Ignores newCha and always inserts the fixed onload attribute.
	 */
	public static  String convertToHtmlimg(String str,String newCha){
		String img0=".jpg\"";
		String img1=".png\"";
		String newCha0=" onload = \"imgload(this)\"";
		if(str!=null&&str.length()!=0){
			str=str.replace(img0, img0+newCha0);
			if(str!=null&&str.length()!=0){
				str=str.replace(img1, img1+newCha0);
			}
		}
		return str;
	}
}
