/*
 * Extends BaseCallBackEntity with a single ServerInfo object, the same shape as
 * I_GroupDetailEntity, read and written directly.
 */
package com.zalteno.ccoocity.entity;

public class I_GroupEntity extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
	private ServerInfo ServerInfo;

	public ServerInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
