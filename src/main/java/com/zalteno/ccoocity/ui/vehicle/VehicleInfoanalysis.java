/*
 * Turns a raw response string into a JsonVehicleDeta and returns it only when the MessageList code
 * is 1000; a null, empty or failed reply shows a long toast and returns null.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.content.Context;
import android.widget.Toast;

public class VehicleInfoanalysis {
	JsonVehicleDeta entity = null;
	private Context context;

	public VehicleInfoanalysis(Context context) {
		this.context = context;
	}

	public JsonVehicleDeta setparJson(String strjson) {
		JsonVehicleDeta jsonEntity = null;
		String result =strjson;
		if (result != null) {
			JsonVehicleDeta data = JsonMyVehicle.result(result,
					JsonVehicleDeta.class);
			// The last parsed entity is kept in the field even when it is rejected.
			entity = data;
			if (entity != null
					&& entity.getMessageList().getCode() == 1000) {
				// 数据请求成功
				jsonEntity = entity;
			} else {
				Toast.makeText(context, "数据请求失败",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "数据请求失败",
					Toast.LENGTH_LONG).show();
		}
		return jsonEntity;
	}
}
