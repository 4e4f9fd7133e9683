/*
 * Extends BaseCallBackEntity with a ServerInfo list of JobAreaEntity items, stored and returned as
 * the same reference.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_JobAreaList extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
    private List<JobAreaEntity> ServerInfo;
    
	public List<JobAreaEntity> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<JobAreaEntity> serverInfo) {
		ServerInfo = serverInfo;
	}

}
