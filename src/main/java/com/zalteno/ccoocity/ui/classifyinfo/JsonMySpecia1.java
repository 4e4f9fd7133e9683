/*
 * Same parse and write helpers as JsonMySpecia, but the parse result is an InfoJsonSpeciaDeta;
 * every call builds its own Gson.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.text.DateFormat;
import java.util.Date;

public class JsonMySpecia1 {
	public static InfoJsonSpeciaDeta result(String result, Class<?> mclass) {
		// Null or empty input short-circuits to null; any other string, blank ones included,
		// reaches Gson.
		if (result == null || "".equals(result)) {
			return null;
		}

		return parseBeanFromJson(result, mclass);
	}

	public static InfoJsonSpeciaDeta parseBeanFromJson(String json, Class<?> cls) {
		Gson gson = new Gson();
		// cls must be InfoJsonSpeciaDeta or a subclass, else the cast throws ClassCastException;
		// malformed JSON makes Gson throw before the cast is reached.
		return (InfoJsonSpeciaDeta) gson.fromJson(json, cls);
	}

	public static String bean2json(Object bean) {
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new UtilDateSerializer()).setDateFormat(DateFormat.LONG)
				.create();
		String json = gson.toJson(bean);
		return json;
	}
}
