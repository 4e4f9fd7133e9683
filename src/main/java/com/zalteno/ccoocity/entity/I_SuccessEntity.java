/*
 * Extends BaseCallBackEntity with one OrderSuccess object in ServerInfo, null until set and
 * accessed directly.
 */
package com.zalteno.ccoocity.entity;

public class I_SuccessEntity extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;
	private OrderSuccess ServerInfo;

	public OrderSuccess getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(OrderSuccess serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
