/*
 * Converts between JSON and beans with Gson: result and parseBeanFromJson read text into a
 * JsonGroupDeta, and bean2json writes any object back to text.
 */
package com.zalteno.ccoocity.ui.house;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.text.DateFormat;
import java.util.Date;

public class JsonMyUtils {
	/**
	 * json解析数据
	 */
	public static JsonGroupDeta result(String object, Class<?> class1) {
		JsonGroupDeta result = null;
		// Null or empty text returns null without parsing.
		if (object != null && !"".equals(object)) {
			try {
				result = parseBeanFromJson(object, class1);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * json转解析类
	 */
	public static JsonGroupDeta parseBeanFromJson(String jsonData, Class<?> class1) {
		Gson gson = new Gson();
		JsonGroupDeta jsonGroupDeta = null;
		try {
			// The cast requires class1 to be JsonGroupDeta or a subclass; any other type or
			// malformed text is swallowed and yields null.
			jsonGroupDeta = (JsonGroupDeta) gson.fromJson(jsonData, class1);
		} catch (Exception e) {
		}
		return jsonGroupDeta;
	}

	public static String bean2json(Object bean) {
		GsonBuilder builder = new GsonBuilder();
		// Dates are written by UtilDateSerializer.
		builder.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG);
		Gson userGson = builder.create();
		return userGson.toJson(bean);
	}
}
