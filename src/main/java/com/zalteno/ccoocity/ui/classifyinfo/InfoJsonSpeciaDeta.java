/*
 * Response wrapper that JsonMySpecia1 parses into, holding one mServerInfo1 under the JSON key
 * ServerInfo beside the BaseCallBackEntity fields.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

public class InfoJsonSpeciaDeta extends BaseCallBackEntity{
	private static final long serialVersionUID = 1L;
	mServerInfo1 ServerInfo;
	public mServerInfo1 getServerInfo() {
		return ServerInfo;
	}
	public void setServerInfo(mServerInfo1 serverInfo) {
		ServerInfo = serverInfo;
	}
	
	
}
