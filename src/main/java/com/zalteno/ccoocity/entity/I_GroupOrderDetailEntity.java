/*
 * Extends BaseCallBackEntity with one GroupOrderDetail held in ServerInfo, null until set, and
 * read and written directly without copying.
 */
package com.zalteno.ccoocity.entity;

public class I_GroupOrderDetailEntity extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;
	private GroupOrderDetail ServerInfo;

	public GroupOrderDetail getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(GroupOrderDetail serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
