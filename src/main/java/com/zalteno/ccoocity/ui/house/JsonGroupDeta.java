/*
 * Response bean extending BaseCallBackEntity whose single ServerMyInfo payload Gson fills through
 * the ServerInfo field.
 */
package com.zalteno.ccoocity.ui.house;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

public class JsonGroupDeta extends BaseCallBackEntity {
	public ServerMyInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(ServerMyInfo serverInfo) {
		ServerInfo = serverInfo;
	}

	private static final long serialVersionUID = 1L;
	private ServerMyInfo ServerInfo;
}
