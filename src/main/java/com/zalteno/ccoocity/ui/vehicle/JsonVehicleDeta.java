/*
 * Response bean whose ServerInfo field Gson fills from the response key of the same name; the
 * status read through getMessageList comes from BaseCallBackEntity.
 */
package com.zalteno.ccoocity.ui.vehicle;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

public class JsonVehicleDeta extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
	private VehicleMyInfo ServerInfo;
	public VehicleMyInfo getServerInfo() {
		return ServerInfo;
	}
	public void setServerInfo(VehicleMyInfo serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
