/*
 * Converts between JSON text and beans with Gson. result and parseBeanFromJson read a reply into a
 * JsonclassLifeDeta, and bean2json writes any object, using UtilDateSerializer for Date values.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.util.Date;

/** 生活服务
 * json类
 *
 */
public class JsonMyClasslife {

	/**
	 * Null or empty text returns null without calling Gson.
	 */
	public static JsonclassLifeDeta result(String text,Class<?> beanClass) {
		if (text != null && !"".equals(text)) {
			return parseBeanFromJson(text, beanClass);
		}
		return null;
	}

	/**
	 * 解析json成bean。
	 *
	 * @param jsonData json字符串
	 * @return 返回bean类
	 */
	public static JsonclassLifeDeta parseBeanFromJson(String jsonData, Class<?> beanClass) {
		Gson gson = new Gson();
		// beanClass must be JsonclassLifeDeta or a subclass of it, or the cast throws
		// ClassCastException.
		JsonclassLifeDeta bean = (JsonclassLifeDeta) gson.fromJson(jsonData, beanClass);
		return bean;
	}



	/**
	 * bean类转换成json数据
	 *
	 * @param bean bean 类
	 * @return 返回json数据
	 */
	public static String bean2json(Object bean) {
		String jsonStr = "";
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new UtilDateSerializer())
				.setDateFormat(java.text.DateFormat.LONG).create();
		
		jsonStr = gson.toJson(bean);
		return jsonStr;
	}



}
