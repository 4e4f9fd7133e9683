/*
 * Converts forum post markup (HTML image tags and bracket tags) into plain text with [img]
 * placeholders, and extracts image and video links from the same markup. TurnString runs a fixed
 * chain of regex replacements, each working on the previous step's output, so their order matters.
 * HTML images become [img] first and formatting tags are stripped. Emoticon images then become
 * bracketed file names, other image tags collapse to [img], and link and mail tags keep only their
 * text. getImage rewrites each found URL through turnImage. getVideo and turnVieo share the same
 * host rewrite, which cuts IDs out with getValues.
 */
package com.zalteno.ccoocity.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BbsZhengZeTool {
	/**
	 * Each pattern is compiled anew on every call and applied with replaceAll. A null str throws
	 * at the first matcher.
	 */
	public static String TurnString(String str){//把字符串里的图片式字符去掉

//	找到特定子序列
		String s = "<img\\b[^<>]*?\\bsrc[\\s\\t\\r\\n]*=[\\s\\t\\r\\n]*[\"\"']?[\\s\\t\\r\\n]*([^\\s\\t\\r\\n\"\"'<>]*)[^<>]*?[\\s\\t\\r\\n]*>";

		Matcher matcher=Pattern.compile(s).matcher(str);

		// Runs first, so later steps see a uniform [img] token instead of HTML image tags.
		str=matcher.replaceAll("[img]");

//		替换[img]标签里的和谐字符						
		
		String s1 = "\\％";
		Matcher m1=Pattern.compile(s1).matcher(str);
		// Turns the full-width percent sign into the ASCII one.
		str=m1.replaceAll("%");
		
//		在上面的替换里去除一些不需要的特定html标签及标签内容
		
		String s2 = "&nbsp;|\\[(\\/?)(b|u|i|s|sup|sub)\\]|\\[color\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[font\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[\\/(color|font)\\]"
		+ "|\\[float=(center|left|right)\\]((?:(?!\\[\\/float\\])[\\s\\S])*)|\\[\\/float\\]"
		+ "|\\[size\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[log\\][^\\[]*\\[\\/log\\]";
		Matcher m2=Pattern.compile(s2).matcher(str);
		// Removes nbsp entities and bold, underline, italic, strike, sup, sub, color, font, size
		// and log tags. A [float=...] match removes the opener together with everything up to
		// [/float], which the next alternative also removes.
		str=m2.replaceAll("");
		
		String s3 = "\\[back\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]|\\[\\/(size|back|editlog)\\]|" 
		+ "\\[align\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\](((?!\\[align(?:\\s+[^\\]]+)?\\])[\\s\\S])*?)|\\[\\/align\\]|\\[media=([\\d]*),([\\d]*),(true|false),(true|false)\\]((?:(?!\\[\\/media\\])[\\s\\S])*)\\[\\/media\\]";
		Matcher m3=Pattern.compile(s3).matcher(str);
		// Removes back, size and editlog closers and the align openers and closers. A whole
		// [media=w,h,bool,bool] block is removed along with its content.
		str=m3.replaceAll("");
		
		String s4 = "\\[indentcon\\]|\\[\\/indentcon\\]|\\[indent\\]|\\[\\/indent\\]" 
			+ "|\\[Flash=([0-9]*)\\,([0-9]*)\\]([^]]*)\\[\\/Flash\\]"
			+ "|(\\[fly\\])(.[^\\[]*)(\\[\\/fly\\])|(\\[shu\\])(.[^\\[]*)(\\[\\/shu\\])|(\\[move\\])(.*)(\\[\\/move\\])"
			+ "|\\[doc\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]\\s*([\\s\\S]*?)\\s*\\[\\/doc\\]"
			+ "|\\[table\\s*(?:=\\s*(\\d{1,4}%?)\\s*(?:,\\s*([^\\]']+)(?:'[^\\]]*?)?)?)?\\s*\\]"
			;
		Matcher m4=Pattern.compile(s4).matcher(str);
		// Strips indent and table openers and deletes whole Flash, fly, shu, move and doc blocks,
		// content included.
		str=m4.replaceAll("");
		
		String s5 = "\\[td\\s*(?:=\\s*(\\d{1,2})\\s*,\\s*(\\d{1,2})\\s*(?:,\\s*(\\d{1,4}%?))?)?\\s*\\]"
		+ "|\\[(tr|td)\\]"
		+ "|\\[\\/(table|tr|td)\\]"
		+ "|\\[\\/list\\]"
		;
		Matcher m5=Pattern.compile(s5).matcher(str);
		str=m5.replaceAll("");
		
		
//		设置[img]标签样式
		
		String s6 = "(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=[0-9]*,[0-9]*\\])(http:\\/\\/\\w+\\.ccoo\\.cn\\/bbs\\/Emotions\\/)([^(\\s|\\[|#)]+)\\[\\/img\\]";
		Matcher m6=Pattern.compile(s6).matcher(str);
		// From here on the result is kept in o. An emoticon image such as
		// [img]…/bbs/Emotions/smile.gif[/img] on the matched hosts becomes [smile.gif].
		String o = m6.replaceAll("[$3]");
		
		String s7 = "(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=[0-9]*,[0-9]*\\])(http:\\/\\/\\w+\\.pccoo\\.cn\\/bbs\\/Emotions\\/)([^(\\s|\\[|#)]+)\\[\\/img\\]";
		Matcher m7=Pattern.compile(s7).matcher(o);
		o = m7.replaceAll("[$3]");
		
		String s71 = "(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=[0-9]*,[0-9]*\\])(http:\\/\\/img\\.pccoo\\.cn\\/bbs\\/Emotions\\/)([^(\\s|\\[|#)]+)\\[\\/img\\]";
		Matcher m71=Pattern.compile(s71).matcher(o);
		o = m71.replaceAll("[$3]");
		
		String s8 = "\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=([0-9]*),([0-9]*)\\]";
		Matcher m8=Pattern.compile(s8).matcher(o);
		// Sized openers such as [img=200,100] become plain [img], so the later patterns only meet
		// one form.
		o = m8.replaceAll("[img]");

		// 两个图片之间加空格
		String s9 = "(\\[\\/img\\])(\\[img\\])";
		Matcher m9 = Pattern.compile(s9).matcher(o);
		// Inserts a space between back-to-back images: [/img][img] becomes [/img] [img].
		o = m9.replaceAll("$1 $2");
		
		String s91 = "\\[img\\][^(\\s|\\[|#)]+\\[\\/img\\]";
		Matcher f = null;
		f = Pattern.compile(s91).matcher(o);
		// This and the next two steps collapse each remaining image, in lower-case bracket,
		// upper-case bracket or single-quoted HTML form, to a bare [img]. The class excludes
		// whitespace, '[', '#', '(', ')' and '|', so a URL containing any of these stays.
		o = f.replaceAll("[img]");
		String s911 = "\\[IMG\\][^(\\s|\\[|#)]+\\[\\/IMG\\]";
		f = Pattern.compile(s911).matcher(o);
		o = f.replaceAll("[img]");
		String s912 = "<IMG src=\\'([^'']*)\\'>";
		f = Pattern.compile(s912).matcher(o);
		o = f.replaceAll("[img]");
		String a = "((\\[img=[^\\d]*,[^\\d]*,[^\\d]*]|\\[img=[^\\d]*,.*,.*]|\\[img=.*,[^\\d]*,.*]|\\[img=.*,.*,[^\\d]*]|\\[img=[^\\d]*,[^\\d]*]|\\[img=[^\\d]*,.*]|\\[img=.*,[^\\d]*]|\\[img=[^\\d]*])([^\\[]*\\[/img]))|\\[list]|\\[list=[0-9]*]";
		f = Pattern.compile(a).matcher(o);
		// Removes img tags whose size fields are not all numeric, together with their content up
		// to [/img], and also removes [list] openers.
		o = f.replaceAll("");
		String s92 = "(\\[FLASH\\])(.[^\\[]*)(\\[\\/FLASH\\])";
		f = Pattern.compile(s92).matcher(o);
		o = f.replaceAll("");
		String s93 = "(\\[flash)(.[^\\[]*)(\\[\\/flash\\])";
		f = Pattern.compile(s93).matcher(o);
		o = f.replaceAll("");
		String s94 = "(\\[hide\\])|(\\[\\/hide\\])";
		f = Pattern.compile(s94).matcher(o);
		o = f.replaceAll("");
		//		设置[url]标签样式
				
		String s10 = "\\[url\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\](((?!\\[url(?:\\s+[^\\]]+)?\\])[\\s\\S])*?)\\[\\/url\\]";
		Matcher m10=Pattern.compile(s10).matcher(o);
		// A link keeps only its visible text; s11 then handles [url] with no target.
		o = m10.replaceAll("$2");
		
		String s11 = "\\[url\\](((?!\\[url(?:\\s+[^\\]]+)?\\])[\\s\\S])*?)\\[\\/url\\]";
		Matcher m11=Pattern.compile(s11).matcher(o);
		o = m11.replaceAll("$1");
		
		String s12 = "\\[email\\]\\s*(((?!')[\\s\\S])+?)(?:'[\\s\\S]*?)?\\s*\\[\\/email\\]";
		Matcher m12=Pattern.compile(s12).matcher(o);
		o = m12.replaceAll("$1");
		
		String s13 = "\\[email\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\]\\s*([\\s\\S]+?)\\s*\\[\\/email\\]";
		Matcher m13=Pattern.compile(s13).matcher(o);
		o = m13.replaceAll("$2");
		
		String s97 = "\\[\\*\\]((?:(?!\\[\\*\\]|\\[\\/list\\]|\\[list\\s*(?:=[^\\]]+)?\\])[\\s\\S])+)";
		Matcher m97 = Pattern.compile(s97).matcher(o);
		// List items lose their [*] marker and keep their text.
		o = m97.replaceAll("$1");
		String s98 = "\\<br />";
		Matcher m98  = Pattern.compile(s98).matcher(o);
		// Each <br /> becomes CRLF.
		o = m98.replaceAll("\r\n");
		String s100 = "\\[\\*\\]((?:(?!\\[\\*\\]|\\[\\/list\\]|\\[list\\s*(?:=[^\\]]+)?\\])[\\s\\S])+)";
		Matcher m100 = Pattern.compile(s100).matcher(o);
		o = m100.replaceAll("$1");
		String s101 = "\\[at=([\\w\\d]*)\\]([^]]*)\\[\\/at\\]";
		Matcher m101 = Pattern.compile(s101).matcher(o);
		// A mention written as [at=id]name[/at] becomes @name.
		o = m101.replaceAll("@$2");
		String s102 = "\\[MP\\s*=\\s*([^\\]']+?)(?:'[^\\]]*?)?\\s*\\].*\\[/MP]|\\[此贴被.+编辑过\\]|\\[editlog\\]|<[^>]+>";
		Matcher m102 = Pattern.compile(s102).matcher(o);
		// Removes MP blocks, editor notes and any HTML tag still left.
		o = m102.replaceAll("");

		String s103 = "(引用：原文由.+?(\\d+:\\d+:\\d+\\s:))(<br />)";
		Matcher m103 = Pattern.compile(s103).matcher(o);
		o = m103.replaceAll("$1");


		String s14 = "http://(\\w+\\.){2,3}\\w+/forum/thread-(\\d+)-(tid-\\d+-){0,1}(back-\\d+-){0,1}(\\d+)-1.html(#lou\\d+)";
		Matcher m14 = Pattern.compile(s14).matcher(o);
		o = m14.replaceAll("/bbs/topic.aspx?id=$2&page=$5$6");
		o = o.replace("[list]","");
		return o;
	}

	/**
	 * Finds image tags, then each http URL inside them ending in an image extension, and passes
	 * each URL through turnImage. A URL longer than 32 characters is dropped if it contains
	 * bbs/Emotions/, while a shorter one is kept. URLs on one listed host get .jpg appended. The
	 * list follows order of appearance and keeps duplicates.
	 */
	public static List<String> getImage(String str) {
		List<String> s=new ArrayList<String>();
		String regEx_img = "(\\[img\\]|\\[img=[0-9]*,[0-9]*,[0-9]*\\]|\\[img=([0-9]*),([0-9]*)\\])([^(\\s|\\[|#)]*?\\[/IMG\\])"
		+ "|([^(\\s|\\[|#)]*?\\[/img\\])"
		+ "|<img\\b[^<>]*?\\bsrc[\\s\\t\\r\\n]*=[\\s\\t\\r\\n]*[\"\"']?[\\s\\t\\r\\n]*([^\\s\\t\\r\\n\"\"'<>]*)[^<>]*?[\\s\\t\\r\\n]*>";
        Pattern pat=Pattern.compile(regEx_img);
        Matcher mat=pat.matcher(str);//内容图片
    	while(mat.find()){
    		 String srcText = mat.group(0);
             // The dots before the extensions are unescaped, so any character fits there. The 640
             // alternative lets a URL ending in 640 match as well.
             Pattern p=Pattern.compile("(http)(.*)((.jpg)|(.gif)|(.png)|(.bmp)|(.jpeg)|(640))");
             
             Matcher m=p.matcher(srcText);
             
             while(m.find()){
     		  	String img = m.group(0);
     		  
     			if (img.length()>32) {
     				
     				if (!img.contains("bbs/Emotions/")) {
     					if (img.contains("http://mmbiz.qpic.cn/")) {
     						s.add(turnImage(img)+".jpg");
     					}else {
     						s.add(turnImage(img));
						}
						
					}
					
				}else {
					if (img.contains("http://mmbiz.qpic.cn/")) {
						s.add(turnImage(img)+".jpg");
					}else {
						s.add(turnImage(img));
					}
					
				}
     				 
             }
    	}
		return s;
	}
	
	/**
	 * Returns the rewritten first http URL inside the first Flash or media block, or "" when there
	 * is none. The greedy .* stretches a match from the first opener to the last closer on a line.
	 */
	public static String getVideo(String str) {
		
		String regEx_img = "(\\[Flash]|\\[Flash=([0-9]*)\\,([0-9]*)]|\\[media=([\\d]*)|\\[flash=([0-9]*)\\,([0-9]*)])(.*)(\\[/Flash]|\\[/media]|\\[/flash])";
        Pattern pat=Pattern.compile(regEx_img);
        Matcher mat=pat.matcher(str);//视频
     	while(mat.find()){
     		
     		Pattern p1=Pattern.compile("(http)([^\\[]*)");
 			Matcher m1=p1.matcher(mat.group(0));
 			while(m1.find()){
    			String url = m1.group(0);
    			if (url.contains(".qq.com")) {//腾讯视频
    				String videoId = getValues(url, "vid=", "&");
    				if (!videoId.equals("")) {
    					url = "http://v.qq.com/iframe/player.html?vid="+videoId+"&tiny=0&auto=0";
    					url = url.replace("vid=", "");
    				}
    			}else if (url.contains(".youku.com")) {//优酷视频
    				String videoId = getValues(url, "sid/", "/v.swf");
    				if (!videoId.equals("")) {
    					url = "http://player.youku.com/embed"+videoId;
    					url = url.replace("sid/", "");
    				}
    			}else if (url.contains(".56.com")) {//56视频
    				String videoId = getValues(url, "v_", ".swf");
    				
    				if (!videoId.equals("")) {
    					url = "http://www.56.com/iframe"+videoId;
    					url = url.replace("v_", "");
    				}
    			}else {//其它视频
        			url = m1.group(0);
    			}
     			return url;
 			}
    	}
    	
    	return "";
	}
	
	/**
	 * Rewrites image URLs on the matched hosts and paths to the form with m before the extension.
	 * A name ending in s has that s replaced, and other names get m appended. The s forms run
	 * first, so 123s.jpg becomes 123m.jpg rather than 123sm.jpg.
	 */
	private static String turnImage(String img) {
		String aa = "(http:\\/\\/pccoo\\.cn\\/\\w*\\/2013(0[6789]|1[012])\\d+\\/\\d*)(s)(\\.(jpg|jpeg|png))";
		Matcher a = Pattern.compile(aa).matcher(img);
		img = a.replaceAll("$1m$4");
		
		String ab = "(http:\\/\\/(p1|p2|up1)\\.pccoo\\.cn\\/\\w*\\/\\d*\\/\\d*)(s)(\\.(jpg|jpeg|png))";
		a = Pattern.compile(ab).matcher(img);
		img = a.replaceAll("$1m$4");
		
		
		String ac = "(http:\\/\\/pccoo\\.cn\\/\\w*\\/2013(0[6789]|1[012])\\d+\\/\\d*)(\\.(jpg|jpeg|png))";
		a = Pattern.compile(ac).matcher(img);
		img = a.replaceAll("$1m$3");
		
		String ad = "(http:\\/\\/(p1|p2|up1)\\.pccoo\\.cn\\/\\w*\\/\\d*\\/\\d*)(\\.(jpg|jpeg|png))";
		a = Pattern.compile(ad).matcher(img);
		img = a.replaceAll("$1m$3");
		return img;
	}

	/**
	 * Returns the text from one character before the first value1 up to, but not including, the
	 * first value2, or "" when either is absent. Example: "ab/sid/XY/v.swf" with "sid/" and
	 * "/v.swf" gives "/sid/XY". If value1 starts the string, or value2 comes before it, substring
	 * throws StringIndexOutOfBoundsException.
	 */
	private static String getValues(String url, String value1, String value2) {
		String values = "";
		if (url.contains(value1) && url.contains(value2)) {
			int i = url.indexOf(value1);
			int y = url.indexOf(value2);
			values = url.substring(i-1, y);
		}
		return values;
	}
	
	/**
	 * 视频地址去处理
	 */
	public static String turnVieo(String url){
			if (url.contains(".qq.com")) {//腾讯视频 
				String videoId = getValues(url, "vid=", "&");
				if (!videoId.equals("")) {
					url = "http://v.qq.com/iframe/player.html?vid="+videoId+"&tiny=0&auto=0";
					url = url.replace("vid=", "");
				}
			}else if (url.contains(".youku.com")) {//优酷视频
				String videoId = getValues(url, "sid/", "/v.swf");
				if (!videoId.equals("")) {
					url = "http://player.youku.com/embed"+videoId;
					url = url.replace("sid/", "");
				}
			}else if (url.contains(".56.com")) {//56视频
				String videoId = getValues(url, "v_", ".swf");
				if (!videoId.equals("")) {
					url = "http://www.56.com/iframe"+videoId;
					url = url.replace("v_", "");
				}
			}
		return url;
	}
}
