/*
 * Extends BaseCallBackEntity with a ServerInfo list of SearchJobEntity items; the setter stores
 * the given reference, so a null list stays null.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_SearchJobList extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
    private List<SearchJobEntity> ServerInfo;
    
	public List<SearchJobEntity> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<SearchJobEntity> serverInfo) {
		ServerInfo = serverInfo;
	}

}
