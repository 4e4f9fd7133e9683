/*
 * Extends BaseCallBackEntity with a ServerInfo list of GroupShopInfo items; the setter keeps the
 * caller's list, not a copy.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_GroupShopInfoEntity extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;
	private List<GroupShopInfo> ServerInfo;

	public List<GroupShopInfo> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<GroupShopInfo> serverInfo) {
		ServerInfo = serverInfo;
	}
	
	
}
