/*
 * Converts between JSON text and beans with Gson: result screens out null or empty text before
 * parseBeanFromJson decodes it into the given class, and bean2json encodes any object.
 */
package com.zalteno.ccoocity.ui.releaseinfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.text.DateFormat;
import java.util.Date;

/**
 * json解析
 */
public class JsonMyUtils {

	/**
	 * 解析Json
	 * 
	 * @param jsonStr
	 * @param class1
	 * @return
	 */
	public static JsonGroupDeta result(String jsonStr, Class<?> class1) {

		// Stays null for null or empty input, so callers must test the return value.
		JsonGroupDeta bean = null;

		if (jsonStr != null && !"".equals(jsonStr)) {

			bean = JsonMyUtils.parseBeanFromJson(jsonStr, class1);

		}
		return bean;
	}

	/**
	 * 解析bean
	 * 
	 * @param jsonData
	 * @param class1
	 * @return
	 */


	public static JsonGroupDeta parseBeanFromJson(String jsonData, Class<?> class1) {

		Gson gson = new Gson();
		// class1 must be JsonGroupDeta or a subclass, or the cast fails.
		return (JsonGroupDeta) gson.fromJson(jsonData, class1);

	}


	public static String bean2json(Object objBean) {
		// Dates are written by UtilDateSerializer rather than Gson's default date handling.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new UtilDateSerializer())
				.setDateFormat(DateFormat.LONG).create();
		return gson.toJson(objBean);
	}


}
