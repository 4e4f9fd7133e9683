/*
 * Converts JSON to and from objects with Gson. result returns null for null or empty input and
 * otherwise parses through parseBeanFromJson. bean2json writes Date fields through
 * UtilDateSerializer.
 */
package com.zalteno.ccoocity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.text.DateFormat;
import java.util.Date;

public class JsonUtils {
	
	public static BaseCallBackEntity result(String content,Class<?> cls){ 
		if (content != null && !"".equals(content)) { 
			return parseBeanFromJson(content,cls); 
		} 
		return null; 
	}
	
	/**
	 * The parsed object is cast to BaseCallBackEntity, so cls must be that type or a subclass, or
	 * a ClassCastException is thrown. Malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public static BaseCallBackEntity parseBeanFromJson(String json,Class<?> cls) { 
		Gson gson = new Gson(); 
		return (BaseCallBackEntity)gson.fromJson(json, cls); 
	} 
	
	/**
	 * 把指定的Object 转换成json字串
	 * @param obj
	 * @return
	 */
	public static String bean2json(Object obj){
		String jsonStr = "";
		
		Gson gson=new GsonBuilder().registerTypeAdapter(Date.class,new UtilDateSerializer()).setDateFormat(DateFormat.LONG).create();
		jsonStr=gson.toJson(obj);
		return jsonStr;
	}

}
