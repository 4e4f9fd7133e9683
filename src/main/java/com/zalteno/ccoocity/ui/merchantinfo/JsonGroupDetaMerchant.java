/*
 * Carries one ServerMyInfo payload on top of BaseCallBackEntity; the payload is null until
 * setServerInfo runs.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

public class JsonGroupDetaMerchant extends BaseCallBackEntity {
	private static final long serialVersionUID = 1L;
	private ServerMyInfo ServerInfo;

	public ServerMyInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(ServerMyInfo serverInfo) {
		ServerInfo = serverInfo;
	}
	

}
