package com.zalteno.ccoocity.entity;

/**
 * 烩生活详情
 *
 */
public class I_GroupDetailEntity extends BaseCallBackEntity {

	
	private static final long serialVersionUID = 1L;
	/**
	 * Adds one ServerInfo object to the inherited BaseCallBackEntity state; the field name matches
	 * its type name, and Java resolves the two apart.
	 */
	private ServerInfo ServerInfo;

	public ServerInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
