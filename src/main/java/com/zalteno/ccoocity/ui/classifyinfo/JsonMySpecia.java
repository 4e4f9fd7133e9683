/*
 * Turns JSON into a JsonSpeciaDeta and objects into JSON, with a new Gson built on each call.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.text.DateFormat;
import java.util.Date;

public class JsonMySpecia {
	public static JsonSpeciaDeta result(String result, Class<?> mclass) {
		// Null or empty input returns null; any other text, even a blank one, is handed to Gson.
		if (result == null || "".equals(result)) {
			return null;
		}

		return parseBeanFromJson(result, mclass);
	}

	public static JsonSpeciaDeta parseBeanFromJson(String json, Class<?> cls) {
		Gson gson = new Gson();
		// Throws ClassCastException unless cls is JsonSpeciaDeta or a subclass.
		return (JsonSpeciaDeta) gson.fromJson(json, cls);
	}

	public static String bean2json(Object bean) {
		// Only writing registers the Date serializer; parsing uses a plain Gson.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new UtilDateSerializer()).setDateFormat(DateFormat.LONG)
				.create();
		String json = gson.toJson(bean);
		return json;
	}
}
