/*
 * Extends BaseCallBackEntity with a list of ServerInfo objects; the setter stores the given list
 * itself, so later changes to it show through the getter.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_GroupListEntity extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;
	private List<ServerInfo> ServerInfo;
	
	public List<ServerInfo> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<ServerInfo> serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
