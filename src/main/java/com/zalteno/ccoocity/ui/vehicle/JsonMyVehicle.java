/*
 * Converts server JSON strings into JsonVehicleDeta beans with Gson, and turns objects back into
 * JSON with Date fields written by UtilDateSerializer.
 */
package com.zalteno.ccoocity.ui.vehicle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.util.json.UtilDateSerializer;

import java.text.DateFormat;
import java.util.Date;

public class JsonMyVehicle {
	
	public static JsonVehicleDeta result(String result, Class<?> clazz) {
		// Null or empty input returns null without reaching Gson.
		if(result != null && !"".equals(result)) {
			return parseBeanFromJson(result, clazz);
		}
		return null;
	}
	
	public static JsonVehicleDeta parseBeanFromJson(String jsonData, Class<?> clazz){
		Gson gson = new Gson();
		return (JsonVehicleDeta) gson.fromJson(jsonData, clazz);
	}

	public static String bean2json(Object obj) {
		Gson gson = new GsonBuilder().registerTypeAdapter(
				Date.class, new UtilDateSerializer()).setDateFormat(
						DateFormat.LONG).create();
		return gson.toJson(obj);
	}
	
}
